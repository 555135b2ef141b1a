/*
 * Queries the transfer status for the key, treating null as empty. When dismissDialog is set, it
 * closes the loading dialog only if that dialog is showing, then clears the activity's reference
 * to it.
 */
package app.steps.ui

import com.hs.steps.activity.RedeemActivity

class RedeemDialogDismisser(
    private val activity: RedeemActivity,
    private val key: String?,
    private val dismissDialog: Boolean
) {
    suspend operator fun invoke() {
        activity.refreshHelper.queryTransferStatus(key.orEmpty())
        if (dismissDialog) {
            activity.loadingProgress?.let {
                val showing = it.takeIf { it.isShowing }
                if (showing != null) {
                    it.dismiss()
                    activity.loadingProgress = null
                }
            }
        }
    }
}
