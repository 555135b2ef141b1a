// Stand-in for MPAndroidChart's BarEntry: one bar, at x with height y.
package com.github.mikephil.charting.data

open class BarEntry(val x: Float, val y: Float)
