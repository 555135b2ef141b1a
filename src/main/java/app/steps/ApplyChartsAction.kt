package app.steps

import app.chart.ChartEntry

class ApplyChartsAction(
    private val viewModel: BaseReportChartFragment,
    private val dayData: List<ChartEntry>,
    private val weekData: List<ChartEntry>,
    private val monthData: List<ChartEntry>
) {
    operator fun invoke() {
        val ctx = viewModel.cancellableTask
        // Without a cancellable task, none of the three datasets or the chart is shown.
        if (ctx == null) return
        viewModel.showDayData(dayData)
        viewModel.showWeekData(weekData)
        viewModel.showMonthData(monthData)
        viewModel.showChart()
    }
}
