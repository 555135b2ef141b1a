package app.bindings

import android.view.View

/**
 * Handles to a picker dialog of the profile screen: [picker] is its main wheel; [secondView] and
 * [thirdView] are the height dialog's title and unit, or the date dialog's month and day wheels.
 */
class ActivityBindEmailBinding(
    val root: View,
    val confirmButton: View,
    val cancelButton: View,
    val picker: View,
    val secondView: View,
    val thirdView: View,
)
