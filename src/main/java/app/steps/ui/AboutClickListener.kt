/*
 * Handles taps on the about screen, with each listener instance bound to one fixed id chosen at
 * construction. The id picks the action in onClick: close the activity, open WebViewActivity with
 * a page_type extra, copy the activity's uuid to the clipboard, or build and show a confirmation
 * dialog whose two buttons get their own listeners.
 */
package app.steps.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.AboutActivity
import com.hs.steps.activity.WebViewActivity

/** Generic about-page button listener: dispatches by per-button id (back / privacy / agreement / copy UUID / delete account). */
class AboutClickListener(
    private val activity: AboutActivity,
    private val id: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The clicked view is ignored, so only the constructor id decides. Any id outside 0 to 3,
        // negatives included, falls through to the delete-account dialog.
        when (id) {
            0 -> activity.finish()

            1 -> {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("page_type", "privacy_policy")
                activity.startActivity(intent)
            }

            2 -> {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("page_type", "user_agreement")
                activity.startActivity(intent)
            }

            3 -> copyUuidToClipboard()
            else -> showDeleteAccountDialog()
        }
    }

    /** Copies the user UUID to clipboard when tapped. */
    private fun copyUuidToClipboard() {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The "uuid" label only describes the clip; the text that gets pasted is activity.uuid.
        val clip = ClipData.newPlainText("uuid", activity.uuid)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(activity, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }

    private fun showDeleteAccountDialog() {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_account, null)
        val dialog = Dialog(activity, R.style.AppDialogStyle)
        dialog.setContentView(dialogView)
        // A transparent window background leaves only the inflated layout visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btn_confirm_delete)
        btnCancel.setOnClickListener(DismissDialogClickListener(dialog, 0))
        // The confirm listener receives both the dialog and the activity, while the cancel
        // listener receives only the dialog.
        btnConfirm.setOnClickListener(ClickDispatcher(0, dialog, activity))
        dialog.show()
        val window = dialog.window
        if (window != null) {
            val percent = 0.85
            val screenWidth = activity.resources.displayMetrics.widthPixels
            // The width is 85% of the screen width in pixels, truncated: a 1080 px screen gives
            // 918 px. The height wraps the content, and this sizing is applied after show().
            val dialogWidth = (screenWidth * percent).toInt()
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setDimAmount(0.85f)
        }
    }
}
