/*
 * Maps an integer kind to one click action on a dialog: kinds 0 to 5 only dismiss it, 6 to 10 hand
 * the dialog and clicked view to a static reminder handler, and every other value, negative ones
 * included, goes to the detail handler.
 */
package app.steps.ui

import android.app.Dialog

/**
 * Click handler that closes a dialog; the reminder kinds delegate to the reminder screens.
 */
class DialogDismissListener(private val dialog: Dialog, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The cast runs before the branch, so even the plain dismiss kinds fail when the argument
        // is not a View.
        val view = p1 as android.view.View
        return when (kind) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
            }
            3 -> {
                dialog.dismiss()
            }
            4 -> {
                dialog.dismiss()
            }
            5 -> {
                dialog.dismiss()
            }
            6 -> com.android.alarm.ReminderActivity.onMedicineDialogDismiss(dialog, view)
            7 -> com.android.alarm.ReminderActivity.onTypeDialogDismiss(dialog, view)
            8 -> com.android.alarm.ReminderActivity.onTimeDialogDismiss(dialog, view)
            9 -> com.android.alarm.ReminderTabFragment.onTimeDialogDismiss(dialog, view)
            10 -> com.android.alarm.ReminderTabFragment.onTypeDialogDismiss(dialog, view)
            else -> com.android.alarm.ReminderTabFragment.onDetailDismissClick(dialog, view)
        }
    }
}
