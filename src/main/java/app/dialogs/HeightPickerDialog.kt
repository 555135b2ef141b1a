/*
 * Builds a height dialog from dialog_height_picker whose wheel runs from 100 to 250 and opens on
 * the current height. Confirm passes the wheel's value to the callback and then closes; cancel
 * only closes. The init block only builds the dialog; nothing here shows it.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.NumberPicker
import android.widget.TextView
import app.bindings.ActivityBindEmailBinding
import com.dalvetix.carbon.tracker.reward.R

/** The height wheel (cm) of the profile screen: confirm hands the chosen value to [callback]. */
class HeightPickerDialog(activity: Activity, title: String, current: Int, @JvmField val callback: (Any) -> Unit) {
    @JvmField val dialog = Dialog(activity)
    @JvmField val binding: ActivityBindEmailBinding

    init {
        val root = LayoutInflater.from(activity).inflate(R.layout.dialog_height_picker, null, false)
        val picker = root.findViewById<NumberPicker>(R.id.np_height)
        binding = ActivityBindEmailBinding(
            root, root.findViewById(R.id.btn_confirm), root.findViewById(R.id.btn_cancel), picker,
            root.findViewById(R.id.tv_title), root.findViewById(R.id.tv_unit),
        )
        root.findViewById<TextView>(R.id.tv_title).text = title
        picker.minValue = 100
        picker.maxValue = 250
        // Clamped so that an out-of-range height still opens on a valid value: 0 gives 100 and 300
        // gives 250.
        picker.value = current.coerceIn(100, 250)
        dialog.setContentView(root)
        binding.cancelButton.setOnClickListener { dialog.dismiss() }
        binding.confirmButton.setOnClickListener {
            callback(picker.value)
            dialog.dismiss()
        }
    }
}
