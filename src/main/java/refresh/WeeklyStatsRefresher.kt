/*
 * Repeats the weekly half of RefreshStatsRunner: sets isReady, queries stats for the timestamp's
 * ISO week on Dispatchers.IO, publishes them to commandResultLive and resets isReady.
 */
package refresh

import app.steps2.StepUtils
import com.android.core.TimeUtils
import com.hs.steps.viewmodel.PedometerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WeeklyStatsRefresher(
    private val timestamp: Long,
    private val viewModel: PedometerViewModel
) {
    suspend operator fun invoke() {
        viewModel.isReady.value = true
        
        val weeklyResult = withContext(Dispatchers.IO) {
            val iso = TimeUtils.getIsoWeekInfo(timestamp)
            StepUtils.getWeeklyStats(viewModel.appContext, iso.first, iso.second)
        }
        // Assigned back on the caller's dispatcher once the IO block returns.
        viewModel.commandResultLive.value = weeklyResult
        
        viewModel.isReady.value = false
    }
}
