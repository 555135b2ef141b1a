/*
 * Sets up the shared report chart fragment for duration data, labelled in minutes.
 */
package app.steps

import android.graphics.Color
import com.hs.steps.model.DataType

/** 时长 Metric */
class DurationMetric : BaseReportChartFragment() {
    override val dataType = DataType.DURATION
    override val unitLabel = " min"
    override val primaryColor get() = Color.parseColor("#2196F3")
}
