/*
 * Sets up the shared report chart fragment for step counts, with no unit suffix and the base
 * class's colour.
 */
package app.steps

import com.hs.steps.model.DataType

// ==================== 四个具体 Metric ====================

/** 步数 Metric */
class StepsMetric : BaseReportChartFragment() {
    override val dataType: DataType = DataType.STEPS
    override val unitLabel: String = ""
}
