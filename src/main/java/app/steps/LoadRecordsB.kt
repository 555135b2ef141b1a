/*
 * Loads one month's records for the chart. It shows progress, runs MonthChartLoader for
 * monthCalendar's time on the IO dispatcher, then draws the result on the main thread.
 */
package app.steps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BaseReportChartFragment.loadRecordsB() {
    showProgress()
    val calendar = monthCalendar.time
    val appContext = context
    // With no attached context an empty month is drawn. If binding is null when the load returns,
    // drawing and showChart are skipped.
    val records = if (appContext != null) {
        withContext(Dispatchers.IO) {
            val recordLoader = MonthChartLoader(appContext, calendar, this@loadRecordsB)
            recordLoader()
        }
    } else {
        emptyList()
    }
    withContext(Dispatchers.Main) {
        if (binding == null) return@withContext
        BaseReportChartFragment.showMonthData(this@loadRecordsB, records)
        showChart()
    }
}
