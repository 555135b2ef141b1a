package app.holders

import android.view.View

/** Handles to dialog_weight_picker: whole kilograms on [integerPicker], tenths on [decimalPicker]. */
class ActivityBinding(
    val root: View,
    val cancelButton: View,
    val saveButton: View,
    val decimalPicker: View,
    val integerPicker: View,
    val kind: Int,
)
