/*
 * Handles the invite dialog's buttons. Action 0 just dismisses the dialog. Any other action copies
 * the invite text to the clipboard and sends it to WhatsApp, or through the system chooser when
 * WhatsApp has no launch intent. It then logs the channel used and dismisses the dialog.
 */
package app.steps

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.analytics.EventTracker
import com.dalvetix.carbon.tracker.reward.R

class InviteDialogClickListener(

    private val dialog: ShareFriendDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        val context = dialog.context

        when (action) {

            0 -> dialog.dismiss()
            else -> {

                // The invite text is formatted from the dialog's invite code and the fixed
                // argument 1.
                val inviteMessage = context.getString(
                    R.string.invite_friend_text,
                    dialog.inviteCode,
                    1
                )

                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("invite", inviteMessage)
                // The clipboard is filled before any share starts, so the text can still be pasted
                // if the share is abandoned.
                clipboard.setPrimaryClip(clip)

                val whatsappInstalled =
                    context.packageManager.getLaunchIntentForPackage("com.whatsapp") != null

                if (whatsappInstalled) {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        setPackage("com.whatsapp")
                        putExtra(Intent.EXTRA_TEXT, inviteMessage)
                    }
                    context.startActivity(intent)
                    EventTracker.trackEventFull("invite_share_done", null, mapOf("share_channel" to "whatsapp"))
                } else {
                    // The toast explains the fallback, and the chooser opens with no title.
                    Toast.makeText(context, R.string.whatsapp_not_installed, Toast.LENGTH_LONG).show()
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, inviteMessage)
                    }
                    context.startActivity(Intent.createChooser(intent, null))
                    EventTracker.trackEventFull("invite_share_done", null, mapOf("share_channel" to "system"))
                }

                // This goes through the dialog's animated dismiss.
                dialog.dismiss()
            }
        }
    }
}
