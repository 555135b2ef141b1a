// Stand-in for MPAndroidChart's BarDataSet: the entries of one series, with its colours.
package com.github.mikephil.charting.data

class BarDataSet(val entries: List<BarEntry>, val label: String) {
    var color = 0xFF448AFF.toInt()
    var valueTextColor = 0xFF000000.toInt()
    var valueTextSize = 10f
    private var drawValues = true

    fun setDrawValues(enabled: Boolean) { drawValues = enabled }
}
