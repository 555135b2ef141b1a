/*
 * Loads the week chart's entries for the fragment's weekCalendar time through WeekChartLoader on
 * the IO dispatcher.
 */
package app.steps

import com.github.mikephil.charting.data.BarEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WeekChartFetch(private val viewModel: BaseReportChartFragment) {
    suspend fun fetch(): List<BarEntry> {
        val time = viewModel.weekCalendar.time
        // With a null context nothing is loaded and the chart receives an empty list.
        val ctx = viewModel.context ?: return emptyList()
        return withContext(Dispatchers.IO) {
            WeekChartLoader(
                ctx,
                time,
                viewModel
            ).invoke()
        }
    }
}
