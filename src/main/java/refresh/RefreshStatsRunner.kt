/*
 * Marks the view model busy, copies two stored goals into it, then fetches daily totals and weekly
 * stats for the given timestamp on the IO dispatcher, publishing each result before clearing the
 * busy flag.
 */
package refresh

import app.pedometer.StepPrefs
import app.steps2.StepUtils
import com.android.core.TimeUtils
import com.hs.steps.viewmodel.PedometerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the saved goals, then the day's totals and the ISO week's stats off the main thread.
internal class RefreshStatsRunner(
    private val timestamp: Long,
    private val viewModel: PedometerViewModel
) {
    suspend operator fun invoke() {
        viewModel.isReady.value = true
        
        // Load targets from shared prefs
        val pref = StepPrefs(viewModel.appContext)
        // Absent keys yield the literal defaults; this read stays on the caller's thread.
        viewModel.todayStepsLive.value = pref.prefs.getInt("dailyGoal2", 6000)
        viewModel.durationCounter.value = pref.prefs.getLong("dailyDurationGoal", 1800000L)
        
        val stats = withContext(Dispatchers.IO) {
            StepUtils.queryDailyTotals(viewModel.appContext, timestamp)
        }
        viewModel.stepCountLive.value = stats.first
        viewModel.totalDurationLive.value = stats.second
        
        // Runs after the daily totals are published; the week comes from the same timestamp.
        val weeklyResult = withContext(Dispatchers.IO) {
            val iso = TimeUtils.getIsoWeekInfo(timestamp)
            StepUtils.getWeeklyStats(viewModel.appContext, iso.first, iso.second)
        }
        viewModel.commandResultLive.value = weeklyResult
        
        viewModel.isReady.value = false
    }
}
