// Stand-in for MPAndroidChart's BarData: the data set a bar chart draws, and the bar width in x
// units.
package com.github.mikephil.charting.data

class BarData(val dataSet: BarDataSet) {
    var barWidth = 0.85f
}
