/*
 * Sets up the shared report chart fragment for distance data, labelled in km.
 */
package app.steps

import android.graphics.Color
import com.hs.steps.model.DataType

/** 距离 Metric */
class DistanceMetric : BaseReportChartFragment() {
    override val dataType = DataType.DISTANCE
    override val unitLabel = " km"
    override val primaryColor get() = Color.parseColor("#9C27B0")
}
