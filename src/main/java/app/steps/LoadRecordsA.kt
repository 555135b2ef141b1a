/*
 * Loads one day's records for the chart. It shows progress, reads the records for dayCalendar's
 * time on the IO dispatcher, then draws them on the main thread.
 */
package app.steps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BaseReportChartFragment.loadRecordsA() {
    showProgress()
    val calendar = dayCalendar.time
    val appContext = context
    // With no attached context the day is drawn from an empty list. If binding is null when the
    // load returns, nothing is drawn.
    val records = if (appContext != null) {
        withContext(Dispatchers.IO) {
            val recordLoader = DataTypeRecordLoader(appContext, calendar, this@loadRecordsA)
            recordLoader.load()
        }
    } else {
        emptyList()
    }
    withContext(Dispatchers.Main) {
        if (binding == null) return@withContext
        BaseReportChartFragment.showDayData(this@loadRecordsA, records)
        showChart()
    }
}
