/*
 * Turns a click into one of two actions on a DailyHistoryActivity, chosen once at construction by
 * kind, so each button gets its own instance; only the confirm path reaches DailyHistoryTask,
 * while cancelling runs a SettingsProvider call.
 */
package app.steps.ui

import android.view.View
import app.callback.ValueCallback
import app.invite.SettingsProvider
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.DailyHistoryActivity
import com.dallavik.ui.R as UiR
import com.dallavik.ui.widget.FloatConfirmDialog

/**
 * Click callbacks bound to a [DailyHistoryActivity], selected by [kind]:
 *   0 = back-button click → activity.finish()
 *   else = "clear history" click → opens a FloatConfirmDialog
 */
class DailyHistoryClickHandler(
    val activity: DailyHistoryActivity,
    val kind: Int,
) : ValueCallback {
    override fun invoke(value: Any?): Any {
        val v = value as View
        return when (kind) {
            0 -> {
                activity.finish()
            }
            else -> {
                // Nothing runs until the user taps a dialog button; show() returns Unit, which
                // becomes invoke's result.
                FloatConfirmDialog(
                    activity,
                    UiR.drawable.dialog_float_dustbin,
                    activity.getString(R.string.clear_all_history_data),
                    onConfirmClick = { DailyHistoryTask(activity, 1)() },
                    onCancelClick = { SettingsProvider(10)() },
                ).show()
            }
        }
    }
}
