// Stand-in for MPAndroidChart's ComponentBase: what every chart part (axis, legend, description)
// holds: whether it is shown, and its text colour and size.
package com.github.mikephil.charting.components

open class ComponentBase {
    var isEnabled = true
    var textColor = 0xFF000000.toInt()
    var textSize = 10f
}
