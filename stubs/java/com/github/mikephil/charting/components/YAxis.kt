// Stand-in for MPAndroidChart's YAxis.
package com.github.mikephil.charting.components

class YAxis : AxisBase()
