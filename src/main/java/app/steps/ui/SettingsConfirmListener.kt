/*
 * A shared confirm handler whose kind picks the dialog. Kinds 0 to 2 parse two text fields as
 * whole numbers, save them as the daily water goal and cup size through WaterManager, then dismiss
 * the dialog. They differ in which owner supplies the fallbacks and in kind 0's extra steps. Other
 * kinds cast the four fields and the argument to SDK types and forward them.
 */
package app.steps.ui

import android.app.Dialog
import android.widget.EditText
import app.analytics.EventTracker
import app.sdk.SdkInitResult
import app.steps.WaterTabFragment
import app.water.WaterManager
import com.hs.steps.activity.DailyGoalSettingsActivity
import com.hs.steps.activity.WaterReminderActivity
import com.moloco.sdk.publisher.MediationInfo

/**
 * Saves the water goal and cup size typed into two inputs, falling back to the current values;
 * the last kind forwards to the Moloco initialization callback.
 */
class SettingsConfirmListener : (Any?) -> Any? {
    /**
     * kind picks the branch in invoke and must match the owner and field types that branch casts
     * to.
     */
    private val kind: Int
    private val first_f: Any?
    private val owner: Any?
    private val second: Any?
    private val dialog: Any?

    constructor(first_f: EditText, owner: Any, second: EditText, dialog: Dialog, kind: Int) {
        this.kind = kind
        this.first_f = first_f
        this.owner = owner
        this.second = second
        this.dialog = dialog
    }

    /**
     * This constructor takes second before owner, the reverse of the first constructor, so callers
     * must follow its own order.
     */
    constructor(first_f: Any?, second: Any?, owner: Any?, dialog: Any?, kind: Int) {
        this.kind = kind
        this.first_f = first_f
        this.second = second
        this.owner = owner
        this.dialog = dialog
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
            val view = p1 as android.view.View
            val activity = owner as DailyGoalSettingsActivity
            // An empty or non-numeric entry fails toIntOrNull and keeps the current goal; for
            // example "" keeps the stored goal, while "2000" saves 2000.
            val newGoal = (first_f as EditText).text.toString().toIntOrNull() ?: WaterManager.getDailyWaterGoal()
            // The cup fallback reads the stored waterCapacity preference and uses 150 when it was
            // never saved.
            val newCup = (second as EditText).text.toString().toIntOrNull() ?: WaterManager.prefs.prefs.getInt("waterCapacity", 150)
            WaterManager.setDailyWaterGoal(newGoal)
            WaterManager.setWaterCapacity(newCup)

            // The change event is sent only when the activity's static dirty flag is set, with
            // both values as strings.
            if (DailyGoalSettingsActivity.dirtyFlag) {
                EventTracker.trackEventFull("water_goal_changed", null, kotlin.collections.mapOf(Pair("goal_ml", newGoal.toString()), Pair("cup_ml", newCup.toString())))
            }
            // The refresh comes after both setters, so the screen shows the newly saved values.
            activity.refreshGoalValues()
            (dialog as Dialog).dismiss()
            }
            1 -> {
            val view = p1 as android.view.View
            val activity = owner as WaterReminderActivity
            // Kind 1 falls back to the activity's values, and kind 2 falls back to the water tab's
            // values.
            val goal = (first_f as EditText).text.toString().toIntOrNull() ?: activity.goalMl
            val cup = (second as EditText).text.toString().toIntOrNull() ?: activity.cupCapacityMl
            WaterManager.setDailyWaterGoal(goal)
            WaterManager.setWaterCapacity(cup)
            (dialog as Dialog).dismiss()
            }
            2 -> {
            val view = p1 as android.view.View
            val config = owner as WaterTabFragment
            val goal = (first_f as EditText).text.toString().toIntOrNull() ?: config.dailyGoal
            val cup = (second as EditText).text.toString().toIntOrNull() ?: config.cupCapacity
            WaterManager.setDailyWaterGoal(goal)
            WaterManager.setWaterCapacity(cup)
            (dialog as Dialog).dismiss()
            }
            else -> com.moloco.sdk.internal.services.init.e_2.a(first_f as com.moloco.sdk.internal.services.init.e_2, second as com.moloco.sdk.internal.services.x_2, owner as MediationInfo, dialog as com.moloco.sdk.internal.services.j_2, p1 as SdkInitResult)
        }
    }
}
