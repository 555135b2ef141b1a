// Stand-in for MPAndroidChart's BarChart: a small working bar chart. It holds a BarData and its
// axes' settings and, in onDraw, draws one bar per entry scaled to the axis ranges, the x labels
// from the x axis' formatter, or the no-data text when it has no data.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.ComponentBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import kotlin.math.ceil
import kotlin.math.floor

class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var data: BarData? = null
    val description = ComponentBase()
    val legend = ComponentBase()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val xAxis = XAxis()
    private var noDataText = "No chart data available."
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setNoDataText(text: String) { noDataText = text }
    fun setNoDataTextColor(color: Int) { paint.color = color }
    /**
     * Ignored here, unlike the library, where they toggle bar shadows, value placement, pinch zoom
     * and the grid background.
     */
    fun setDrawBarShadow(enabled: Boolean) {}
    fun setDrawValueAboveBar(enabled: Boolean) {}
    fun setPinchZoom(enabled: Boolean) {}
    fun setDrawGridBackground(enabled: Boolean) {}
    fun notifyDataSetChanged() = requestLayout()

    /**
     * Unlike the library, this draws only bars and x labels below the plot, ignoring legend,
     * description, right axis, grid lines, axis position and value text.
     */
    override fun onDraw(canvas: Canvas) {
        val barData = data
        if (barData == null || barData.dataSet.entries.isEmpty()) {
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(noDataText, width / 2f, height / 2f, paint)
            return
        }
        val entries = barData.dataSet.entries
        val xMin = xAxis.axisMinimum ?: (entries.minOf { it.x } - 0.5f)
        val xMax = xAxis.axisMaximum ?: (entries.maxOf { it.x } + 0.5f)
        val yMin = axisLeft.axisMinimum ?: 0f
        val yMax = axisLeft.axisMaximum ?: entries.maxOf { it.y }
        val labelSize = xAxis.textSize * resources.displayMetrics.scaledDensity
        val plotBottom = height - labelSize * 1.5f
        fun px(x: Float) = (x - xMin) / (xMax - xMin) * width
        fun py(y: Float) = plotBottom - (y - yMin) / (yMax - yMin) * plotBottom
        val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = barData.dataSet.color }
        for (entry in entries) {
            canvas.drawRect(px(entry.x - barData.barWidth / 2), py(entry.y.coerceIn(yMin, yMax)),
                px(entry.x + barData.barWidth / 2), py(yMin), barPaint)
        }
        val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = xAxis.textColor; textSize = labelSize; textAlign = Paint.Align.CENTER
        }
        var x = ceil(xMin)
        while (x <= floor(xMax)) {
            val label = xAxis.valueFormatter?.getFormattedValue(x) ?: x.toInt().toString()
            canvas.drawText(label, px(x), height - labelSize * 0.3f, labelPaint)
            x += xAxis.granularity
        }
    }
}
