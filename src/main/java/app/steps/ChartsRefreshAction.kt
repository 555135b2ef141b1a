/*
 * Refreshes all three charts: it shows progress, loads day, week and month entries concurrently on
 * the IO dispatcher, then applies them together on the main dispatcher.
 */
package app.steps

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class ChartsRefreshAction(private val viewModel: BaseReportChartFragment) {
    suspend operator fun invoke() {
        viewModel.showProgress()
        val deferredDay = viewModel.lifecycleScope.async(Dispatchers.IO) { DayChartFetch(viewModel).fetch() }
        val deferredWeek = viewModel.lifecycleScope.async(Dispatchers.IO) { WeekChartFetch(viewModel).fetch() }
        val deferredMonth = viewModel.lifecycleScope.async(Dispatchers.IO) { MonthChartFetch(viewModel).fetch() }
        // The three loads are already running, so awaiting them in sequence costs no extra time;
        // an await rethrows its fetch's exception, and then ApplyChartsAction is never reached.
        val dayData = deferredDay.await()
        val weekData = deferredWeek.await()
        val monthData = deferredMonth.await()
        withContext(Dispatchers.Main) {
            ApplyChartsAction(viewModel, dayData, weekData, monthData).invoke()
        }
    }
}
