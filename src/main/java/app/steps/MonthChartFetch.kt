/*
 * Loads the month chart's entries for the fragment's monthCalendar time through MonthChartLoader
 * on the IO dispatcher.
 */
package app.steps

import com.github.mikephil.charting.data.BarEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MonthChartFetch(private val viewModel: BaseReportChartFragment) {
    suspend fun fetch(): List<BarEntry> {
        val time = viewModel.monthCalendar.time
        // With a null context nothing is loaded and the chart receives an empty list.
        val ctx = viewModel.context ?: return emptyList()
        return withContext(Dispatchers.IO) {
            MonthChartLoader(
                ctx,
                time,
                viewModel
            ).invoke()
        }
    }
}
