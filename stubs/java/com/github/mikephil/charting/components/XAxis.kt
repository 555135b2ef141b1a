// Stand-in for MPAndroidChart's XAxis.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {
    /**
     * Lacks the library's other three positions.
     */
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
    private var avoidFirstLastClipping = false

    fun setAvoidFirstLastClipping(enabled: Boolean) { avoidFirstLastClipping = enabled }
}
