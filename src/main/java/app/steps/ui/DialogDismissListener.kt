package app.steps.ui

import android.app.Dialog

/**
 * Click handler that closes a dialog; the reminder kinds delegate to the reminder screens.
 */
class DialogDismissListener(private val dialog: Dialog, private val kind: Int) : (Any?) -> Any? {
    /**
     * Every kind dismisses the dialog; kinds 6 and up are the reminder screens' close buttons.
     */
    override fun invoke(p1: Any?): Any? {
        // The argument must be a View; null or any other type throws here.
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
            else -> dialog.dismiss()
        }
    }
}
