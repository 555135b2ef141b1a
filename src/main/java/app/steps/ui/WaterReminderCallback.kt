/*
 * Applies water reminder events to the activity according to kind. Kinds 0 and 1 store progress
 * and goal in millilitres and refresh the progress UI, kind 2 stores the cup capacity and updates
 * its label, kind 3 closes the screen, and any other kind opens the goal dialog. In that dialog,
 * cancel goes to DialogDismissListener and confirm to SettingsConfirmListener, which receives both
 * input fields and the dialog.
 */
package app.steps.ui

import android.app.Dialog
import android.content.res.ColorStateList
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.WaterReminderActivity

class WaterReminderCallback(private val activity: WaterReminderActivity, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val progress = value as Int; activity.progressMl = progress
                activity.updateProgressUi()
            }
            1 -> {
                val goal = value as Int; activity.goalMl = goal
                activity.updateProgressUi()
            }
            2 -> {
                // Example: 250 shows as 250 ml, and unlike kinds 0 and 1 this change does not
                // refresh the progress UI.
                val cupCapacity = value as Int; activity.cupCapacityMl = cupCapacity
                (activity.binding.capacityText as TextView).text = "$cupCapacity ml"
            }
            3 -> {
                val v = value as View
                activity.finish()
            }
            else -> {
                val v = value as View
                val dialog = Dialog(activity)
                dialog.setContentView(R.layout.dialog_water_goal)
                // A transparent window background lets the layout's own background show instead of
                // the default dialog frame.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                val etGoal = dialog.findViewById<EditText>(R.id.et_daily_goal)
                val etRecord = dialog.findViewById<EditText>(R.id.et_record_amount)

                etGoal.setText(activity.goalMl.toString())
                // The record field starts from the cup capacity, so the dialog edits both goal and
                // capacity from their current values.
                etRecord.setText(activity.cupCapacityMl.toString())

                // Only confirm is tinted with the theme's primary color; cancel keeps the styling
                // from its layout.
                dialog.findViewById<View>(R.id.btn_confirm)?.backgroundTintList = ColorStateList.valueOf(ThemeManager.colors.primary)
                dialog.findViewById<View>(R.id.btn_cancel).setOnClickWithSound {
                    DialogDismissListener(dialog, 3).invoke(it)
                }
                dialog.findViewById<View>(R.id.btn_confirm).setOnClickWithSound {
                    SettingsConfirmListener(etGoal, activity, etRecord, dialog, 1).invoke(it)
                }

                dialog.show()
            }
        }
    }
}
