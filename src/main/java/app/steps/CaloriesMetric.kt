/*
 * Sets up the shared report chart fragment for calorie data, labelled in kcal.
 */
package app.steps

import android.graphics.Color
import com.hs.steps.model.DataType

/** 卡路里 Metric */
class CaloriesMetric : BaseReportChartFragment() {
    override val dataType = DataType.CALORIES
    override val unitLabel = " kcal"
    override val primaryColor get() = Color.parseColor("#4CAF50")
}
