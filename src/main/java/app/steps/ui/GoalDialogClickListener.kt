/*
 * Handles clicks on the daily goal settings screen and picks its action from the type given at
 * construction: 0 closes the activity, 1 opens a step goal picker dialog, and any other value
 * opens a water goal dialog. Both dialogs take their colors from ThemeManager.colors when they
 * open and get a rounded background scaled by screen density. The step dialog lists ten fixed
 * goals, preselects the one stored under "dailyGoal2", and hands one shared IntRef to the list
 * callback and to the save action. The water dialog prefills its two fields from WaterManager and
 * passes them to SettingsConfirmListener on confirm.
 */
package app.steps.ui

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.work.ViewFinder
import app.callback.ValueCallback
import app.invite.ActionTask
import app.reward.ui.StepGoalAdapter
import app.water.WaterManager
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.DailyGoalSettingsActivity
import com.hs.steps.model.StepGoalItem
import kotlin.jvm.internal.Ref

class GoalDialogClickListener(
    private val activity: DailyGoalSettingsActivity,
    private val type: Int
) : ValueCallback {
    /**
     * Always returns Unit. Every branch casts arg to View, so a non-View argument throws
     * ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        when (type) {
            0 -> {
                val it = arg as View
                activity.finish()
            }
            1 -> {
                val it = arg as View
                val owner = activity
                val dialog = Dialog(owner, R.style.DialogTheme)
                val view = owner.getLayoutInflater().inflate(R.layout.dialog_edit_step_goal, null as ViewGroup?, false)
                val cancelId = R.id.btn_cancel
                // The required views are looked up one after another. If any is missing, the
                // matching else branch below throws a NullPointerException naming that view's
                // resource, and the dialog is never shown.
                val button = ViewFinder.findChildViewById(R.id.btn_cancel, view) as AppCompatButton?
                if (button != null) {
                    val saveId = R.id.btn_save
                    val button2 = ViewFinder.findChildViewById(R.id.btn_save, view) as AppCompatButton?
                    if (button2 != null) {
                        val stepGoalsId = R.id.rv_step_goals
                        val recyclerView = ViewFinder.findChildViewById(R.id.rv_step_goals, view) as RecyclerView?
                        if (recyclerView != null) {
                            // The cast assumes the inflated root is a LinearLayout. Its first
                            // child is later recolored as the title, but only when it is a
                            // TextView.
                            val linearLayout = view as LinearLayout
                            dialog.setContentView(linearLayout)
                            val window = dialog.getWindow()
                            if (window != null) {
                                // The dialog is 90% of the screen width, so a 1080 px wide display
                                // gives a 972 px wide dialog.
                                window.setLayout((owner.getResources().getDisplayMetrics().widthPixels * 0.9).toInt(), -2)
                                window.setBackgroundDrawableResource(17170445)
                            }
                            val colors = ThemeManager.colors
                            val density = owner.getResources().getDisplayMetrics().density
                            val drawable = GradientDrawable()
                            drawable.setColor(colors.surfaceDialog)
                            // The corner radius is 16 density-independent units converted to
                            // pixels, for example 44 px at a density of 2.75.
                            drawable.setCornerRadius(16.0f * density)
                            linearLayout.setBackground(drawable)
                            val childAt = linearLayout.getChildAt(0)
                            var textView = childAt as? TextView
                            if (textView != null) {
                                textView.setTextColor(colors.textPrimary)
                            }
                            button.setBackgroundTintList(ColorStateList.valueOf(colors.surfaceInput))
                            button.setTextColor(colors.textPrimary)
                            button2.setBackgroundTintList(ColorStateList.valueOf(colors.primary))
                            button2.setTextColor(colors.textOnPrimary)
                            // The selectable goals are fixed here. A stored goal outside this list
                            // still opens the dialog, but with no row preselected.
                            val items = arrayOf(StepGoalItem(step = 2000), StepGoalItem(step = 4000), StepGoalItem(step = 6000), StepGoalItem(step = 8000), StepGoalItem(step = 10000), StepGoalItem(step = 15000), StepGoalItem(step = 20000), StepGoalItem(step = 30000), StepGoalItem(step = 40000), StepGoalItem(step = 50000))
                            val steps = arrayListOf(*items)
                            val ref = Ref.IntRef()
                            // The holder starts with the saved goal, or 6000 when nothing is
                            // stored. The same holder object is given to DispatchLambda and
                            // ActionTask, so both work on one value.
                            ref.element = activity.prefs.prefs.getInt("dailyGoal2", 6000)
                            val stepGoalAdapter = StepGoalAdapter(steps, DispatchLambda(ref, 0))
                            recyclerView.setLayoutManager(LinearLayoutManager(activity, 1, false))
                            recyclerView.setAdapter(stepGoalAdapter)
                            // The goal is read once before the scan, so the preselection reflects
                            // the stored value and not any later change to the holder.
                            val currentGoal = ref.element
                            // Preselect the row that matches the saved goal.
                            val iterator = stepGoalAdapter.steps.iterator()
                            // This linear scan stops at the first match. For a saved goal of 6000
                            // it marks index 2, records it as selectedIndex and redraws only that
                            // row.
                            var index = 0
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break
                                }
                                val stepGoalItem = iterator.next()
                                val step = stepGoalItem.step
                                if (step == currentGoal) {
                                    stepGoalAdapter.selectedIndex = index
                                    stepGoalItem.isSelected = true
                                    stepGoalAdapter.notifyItemChanged(index)
                                    break
                                }
                                index++
                            }
                            // Cancel dismisses the dialog through DialogDismissListener. Save goes
                            // to ActionTask along with the activity, the shared goal holder and
                            // the dialog.
                            button.setOnClickWithSound { DialogDismissListener(dialog, 1).invoke(it) }
                            button2.setOnClickWithSound { ActionTask(owner, ref, dialog, 1).invoke(it) }
                            dialog.show()
                        } else {
                            val string = view.getResources().getResourceName(stepGoalsId)
                            throw NullPointerException("Missing required view with ID: " + string)
                        }
                    } else {
                        val string2 = view.getResources().getResourceName(saveId)
                        throw NullPointerException("Missing required view with ID: " + string2)
                    }
                } else {
                    val string3 = view.getResources().getResourceName(cancelId)
                    throw NullPointerException("Missing required view with ID: " + string3)
                }
            }
            else -> {
                val it = arg as View
                // This dialog uses the default Dialog theme and does not set its own width, unlike
                // the step dialog, which uses DialogTheme and a 90% width.
                val dialog2 = Dialog(activity)
                dialog2.setContentView(R.layout.dialog_water_goal)
                val window2 = dialog2.getWindow()
                if (window2 != null) {
                    window2.setBackgroundDrawableResource(17170445)
                }
                val colors2 = ThemeManager.colors
                val density2 = activity.getResources().getDisplayMetrics().density
                val dailyGoalField = dialog2.findViewById<View>(R.id.et_daily_goal)
                val parent = dailyGoalField?.getParent()
                val parent2 = parent?.getParent()
                // The rounded background goes on the grandparent of the daily goal field. If that
                // field or either ancestor is not found, this step is skipped.
                var viewGroup = parent2 as? ViewGroup
                if (viewGroup != null) {
                    val drawable2 = GradientDrawable()
                    drawable2.setColor(colors2.surfaceDialog)
                    drawable2.setCornerRadius(16.0f * density2)
                    viewGroup.setBackground(drawable2)
                }
                // Every theming lookup from here to the field styling is null-checked, so a layout
                // without one of these views leaves that view's default look.
                val textView2 = dialog2.findViewById<TextView>(R.id.tv_daily_goal_label)
                if (textView2 != null) {
                    textView2.setTextColor(colors2.textPrimary)
                }
                val textView3 = dialog2.findViewById<TextView>(R.id.tv_record_label)
                if (textView3 != null) {
                    textView3.setTextColor(colors2.textPrimary)
                }
                val cancelButton = dialog2.findViewById<View>(R.id.btn_cancel)
                if (cancelButton != null) {
                    cancelButton.setBackgroundTintList(ColorStateList.valueOf(colors2.surfaceInput))
                    // The tint applies to any View, but the text color changes only when the
                    // button is a TextView.
                    var textView4 = cancelButton as? TextView
                    if (textView4 != null) {
                        textView4.setTextColor(colors2.textPrimary)
                    }
                }
                val confirmButton = dialog2.findViewById<View>(R.id.btn_confirm)
                if (confirmButton != null) {
                    confirmButton.setBackgroundTintList(ColorStateList.valueOf(colors2.primary))
                    var textView5 = confirmButton as? TextView
                    if (textView5 != null) {
                        textView5.setTextColor(colors2.textOnPrimary)
                    }
                }
                val et_daily_goal = dialog2.findViewById<EditText>(R.id.et_daily_goal)
                if (et_daily_goal != null) {
                    et_daily_goal.setTextColor(colors2.textPrimary)
                    et_daily_goal.setHintTextColor(colors2.textDisabled)
                    et_daily_goal.setBackgroundTintList(ColorStateList.valueOf(colors2.surfaceInput))
                }
                val et_record_amount = dialog2.findViewById<EditText>(R.id.et_record_amount)
                if (et_record_amount != null) {
                    et_record_amount.setTextColor(colors2.textPrimary)
                    et_record_amount.setHintTextColor(colors2.textDisabled)
                    et_record_amount.setBackgroundTintList(ColorStateList.valueOf(colors2.surfaceInput))
                }
                // These second lookups are used without null checks, so both fields must exist in
                // dialog_water_goal for the prefill below to run.
                val et_daily_goal2 = dialog2.findViewById<EditText>(R.id.et_daily_goal)
                val et_record_amount2 = dialog2.findViewById<EditText>(R.id.et_record_amount)
                val appContext = WaterManager.appContext
                et_daily_goal2.setText(WaterManager.getDailyWaterGoal().toString())
                // The record field shows the stored "waterCapacity" value, or 150 when none is
                // stored. The goal field shows WaterManager's current daily water goal.
                et_record_amount2.setText(WaterManager.prefs.prefs.getInt("waterCapacity", 150).toString())
                dialog2.findViewById<View>(R.id.btn_cancel).setOnClickWithSound { DialogDismissListener(dialog2, 0).invoke(it) }
                // Confirm passes the two EditText views themselves, not their current text,
                // together with the activity and the dialog.
                dialog2.findViewById<View>(R.id.btn_confirm).setOnClickWithSound { SettingsConfirmListener(et_daily_goal2, et_record_amount2, activity, dialog2, 0).invoke(it) }
                dialog2.show()
            }
        }
        return Unit
    }
}
