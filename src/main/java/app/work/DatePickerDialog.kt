/*
 * Builds the dialog from dialog_date_picker, with wheels bounded to 1900 through the current year,
 * 1 to 12 and 1 to 31, each starting at the given date. ActionFunction kind 8, bound to this
 * dialog, is handed to the year and month wheels' change listeners and is also run once during
 * setup. Confirm passes year, month and day to the callback and then dismisses; cancel only
 * dismisses.
 */
package app.work

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.NumberPicker
import app.bindings.ActivityBindEmailBinding
import app.reward3.ValueChangeListener
import app.savedstate.ActionFunction
import com.dalvetix.carbon.tracker.reward.R
import java.util.Calendar

/** Year, month and day wheels of the profile screen: confirm hands the date to [callback]. */
class DatePickerDialog(activity: Activity, year: Int, month: Int, day: Int, @JvmField val callback: (Int, Int, Int) -> Any?) {
    @JvmField val dialog = Dialog(activity)
    @JvmField val binding: ActivityBindEmailBinding

    init {
        // Inflated with a null parent, so the root's layout params are ignored until
        // setContentView attaches it.
        val root = LayoutInflater.from(activity).inflate(R.layout.dialog_date_picker, null, false)
        val years = root.findViewById<NumberPicker>(R.id.np_year)
        val months = root.findViewById<NumberPicker>(R.id.np_month)
        val days = root.findViewById<NumberPicker>(R.id.np_day)
        binding = ActivityBindEmailBinding(
            root, root.findViewById(R.id.btn_confirm), root.findViewById(R.id.btn_cancel), years, months, days,
        )
        years.minValue = 1900
        years.maxValue = Calendar.getInstance().get(Calendar.YEAR)
        years.value = year
        months.minValue = 1
        months.maxValue = 12
        // Months run 1 to 12 here, unlike the 0-based Calendar.MONTH.
        months.value = month
        days.minValue = 1
        days.maxValue = 31
        days.value = day
        // The day wheel follows the chosen year and month.
        val limitDays = ActionFunction(this, 8)
        years.setOnValueChangedListener(ValueChangeListener(limitDays, 0))
        months.setOnValueChangedListener(ValueChangeListener(limitDays, 1))
        // Run once here as well, so the day wheel matches the starting year and month before any
        // wheel is turned.
        limitDays()
        dialog.setContentView(root)
        binding.cancelButton.setOnClickListener { dialog.dismiss() }
        binding.confirmButton.setOnClickListener {
            // The values are read when confirm is pressed, so they reflect the wheels as they
            // stand at that moment.
            callback(years.value, months.value, days.value)
            dialog.dismiss()
        }
    }

    companion object {
        /** Labels of the day wheel for a month of [days] days: "1" to "[days]". */
        @JvmStatic
        fun dayLabels(days: Int): Array<String> = Array(days) { (it + 1).toString() }
    }
}
