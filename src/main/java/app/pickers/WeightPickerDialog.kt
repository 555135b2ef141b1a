package app.pickers

/** What the profile screen's weight dialog holds while it is open; the screen fills it in. */
class WeightPickerDialog(val kind: Int) {
    @JvmField var callback: Any? = null
    @JvmField var dialog: Any? = null
    @JvmField var binding: Any? = null
}
