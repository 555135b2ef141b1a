/*
 * Hands loaded day, week and month bar entries to the fragment's chart setters, then calls
 * showChart.
 */
package app.steps

import com.github.mikephil.charting.data.BarEntry

class ApplyChartsAction(
    private val viewModel: BaseReportChartFragment,
    private val dayData: List<BarEntry>,
    private val weekData: List<BarEntry>,
    private val monthData: List<BarEntry>
) {
    operator fun invoke() {
        val ctx = viewModel.binding
        // A null binding ends the call before any data or showChart is applied.
        if (ctx == null) return
        BaseReportChartFragment.showDayData(viewModel, dayData)
        BaseReportChartFragment.showWeekData(viewModel, weekData)
        BaseReportChartFragment.showMonthData(viewModel, monthData)
        viewModel.showChart()
    }
}
