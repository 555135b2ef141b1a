/*
 * Copies the text a TextView shows to the system clipboard when it is clicked, then shows a short
 * toast; the kind value picks the clip label and the message.
 */
package app.steps.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity

class CopyToClipboardListener(
    private val textView: TextView,
    private val activity: MainActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val c = activity
        val b = textView
        // Only kind 0 is taken as an invitation code; every other value, negative ones included,
        // takes the contact-email branch.
        when (kind) {
            0 -> {
                // The text is read at click time, so whatever the TextView shows at that moment is
                // what gets copied.
                val copied = b.text.toString()
                val copiedCode = copied
                val cm = c.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("Invitation Code", copiedCode))
                Toast.makeText(c, c.getString(R.string.invitation_code_copied), Toast.LENGTH_SHORT)
                    .show()
            }
            else -> {
                val txt = b.text.toString()
                val clipboard = c.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("contact email", txt))
                Toast.makeText(c, c.getString(R.string.email_copied), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
