package app.pickers

/** What the profile screen's weight dialog holds while it is open; the screen fills it in. */
class WeightPickerDialog(val kind: Int) {
    var callback: Any? = null
    var dialog: Any? = null
    var binding: Any? = null
}
