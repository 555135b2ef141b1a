/*
 * Acts as one callback type whose behavior is chosen by an action code. Code 0 is used as a click
 * handler and opens a themed dialog prefilled with the fragment's daily goal and cup capacity. In
 * that dialog, cancel and confirm are delegated to listener objects. Codes 1, 2 and others receive
 * an Int from WaterTabFragment's LiveData observers, write it into the matching fragment field and
 * refresh the affected display.
 */
package app.steps

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.steps.ui.DialogDismissListener
import app.steps.ui.SettingsConfirmListener
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R

/**
 * 饮水Tab的回调：
 * - 0：打开每日目标/单次记录量设置对话框
 * - 1：同步当日饮水量
 * - 2：同步每日目标
 * - 其他：同步水杯容量
 */
class WaterTabAction(val fragment: WaterTabFragment, val action: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                val fragment = this.fragment
                // A new dialog is built on every invocation. requireContext throws if the fragment
                // has been detached.
                val dialog = Dialog(fragment.requireContext())
                dialog.setContentView(R.layout.dialog_water_goal)
                // A transparent window background lets the rounded card background set below
                // define the visible shape.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                val colors = ThemeManager.colors
                val density = fragment.resources.displayMetrics.density

                // 输入框所在卡片的圆角背景
                val card = dialog.findViewById<View>(R.id.et_daily_goal)?.parent?.parent as? ViewGroup
                // The card is taken to be the goal input's grandparent. If the nesting differs,
                // the safe cast yields null and the default background stays. With a density of
                // 2.75, the radius is 44px.
                if (card != null) {
                    val background = GradientDrawable()
                    background.setColor(colors.surfaceDialog)
                    background.cornerRadius = density * 16f
                    card.background = background
                }

                dialog.findViewById<TextView>(R.id.tv_daily_goal_label)?.setTextColor(colors.textPrimary)
                dialog.findViewById<TextView>(R.id.tv_record_label)?.setTextColor(colors.textPrimary)

                // Each styling step is null-checked, so a missing view only loses its colors.
                val cancelView = dialog.findViewById<View>(R.id.btn_cancel)
                if (cancelView != null) {
                    cancelView.backgroundTintList = ColorStateList.valueOf(colors.surfaceInput)
                    (cancelView as? TextView)?.setTextColor(colors.textPrimary)
                }
                val confirmView = dialog.findViewById<View>(R.id.btn_confirm)
                if (confirmView != null) {
                    confirmView.backgroundTintList = ColorStateList.valueOf(colors.primary)
                    (confirmView as? TextView)?.setTextColor(colors.textOnPrimary)
                }

                val goalInput = dialog.findViewById<EditText>(R.id.et_daily_goal)
                if (goalInput != null) {
                    goalInput.setTextColor(colors.textPrimary)
                    goalInput.setHintTextColor(colors.textDisabled)
                    goalInput.backgroundTintList = ColorStateList.valueOf(colors.surfaceInput)
                }
                val amountInput = dialog.findViewById<EditText>(R.id.et_record_amount)
                if (amountInput != null) {
                    amountInput.setTextColor(colors.textPrimary)
                    amountInput.setHintTextColor(colors.textDisabled)
                    amountInput.backgroundTintList = ColorStateList.valueOf(colors.surfaceInput)
                }

                // The inputs are prefilled with the fragment's current values, so confirming
                // without edits resubmits the same numbers.
                val etDailyGoal = dialog.findViewById<EditText>(R.id.et_daily_goal)
                val etRecordAmount = dialog.findViewById<EditText>(R.id.et_record_amount)
                etDailyGoal.setText(fragment.dailyGoal.toString())
                etRecordAmount.setText(fragment.cupCapacity.toString())

                val btnCancel: View = dialog.findViewById(R.id.btn_cancel)
                btnCancel.setOnClickWithSound { DialogDismissListener(dialog, 4).invoke(it) }
                val btnConfirm: View = dialog.findViewById(R.id.btn_confirm)
                btnConfirm.setOnClickWithSound {
                    // Confirm receives both inputs, the fragment and the dialog.
                    SettingsConfirmListener(etDailyGoal, fragment, etRecordAmount, dialog, 2).invoke(it)
                }
                dialog.show()
            }
            1 -> {
                // The cast throws on null or on a non-Int value, so this code must only be wired
                // to sources that emit Int.
                val intValue = value as Int
                val fragment = this.fragment
                fragment.todayIntake = intValue
                // updateProgress rebuilds the text and the bar from both todayIntake and
                // dailyGoal, so it runs after either one changes.
                fragment.updateProgress()
            }
            2 -> {
                val intValue = value as Int
                val fragment = this.fragment
                fragment.dailyGoal = intValue
                fragment.updateProgress()
            }
            else -> {
                val intValue = value as Int
                val fragment = this.fragment
                fragment.cupCapacity = intValue
                // Cup capacity does not enter the progress ratio, so only its label is refreshed.
                fragment.tvCupCapacity.text = fragment.getString(R.string.water_capacity_format, intValue)
            }
        }
    }
}
