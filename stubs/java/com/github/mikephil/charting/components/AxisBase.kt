// Stand-in for MPAndroidChart's AxisBase: an axis' range and how its lines and labels are drawn.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

open class AxisBase : ComponentBase() {
    /** Null until set: the chart then takes the range from its entries. */
    var axisMinimum: Float? = null
    var axisMaximum: Float? = null
    var granularity = 1f
    var isGranularityEnabled = false
    var labelCount = 6
    var gridColor = 0xFFCCCCCC.toInt()
    var valueFormatter: ValueFormatter? = null
    private var drawGridLines = true
    private var drawAxisLine = true

    fun setDrawGridLines(enabled: Boolean) { drawGridLines = enabled }
    fun setDrawAxisLine(enabled: Boolean) { drawAxisLine = enabled }
}
