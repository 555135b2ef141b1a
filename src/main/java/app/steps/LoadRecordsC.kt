/*
 * Loads one week's records for the chart. It shows progress, runs WeekChartLoader for
 * weekCalendar's time on the IO dispatcher, then draws the result on the main thread.
 */
package app.steps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BaseReportChartFragment.loadRecordsC() {
    showProgress()
    val calendar = weekCalendar.time
    val appContext = context
    // With no attached context an empty week is drawn. If binding is null when the load returns,
    // drawing and showChart are skipped.
    val records = if (appContext != null) {
        withContext(Dispatchers.IO) {
            val recordLoader = WeekChartLoader(appContext, calendar, this@loadRecordsC)
            recordLoader()
        }
    } else {
        emptyList()
    }
    withContext(Dispatchers.Main) {
        if (binding == null) return@withContext
        BaseReportChartFragment.showWeekData(this@loadRecordsC, records)
        showChart()
    }
}
