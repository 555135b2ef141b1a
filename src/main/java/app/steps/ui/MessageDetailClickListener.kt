/*
 * Handles accepting a group invite from the message detail screen. It refuses with a toast when
 * the FamilyStore balance, as an Int, is under 500; otherwise it disables both buttons and runs
 * GroupInviteAcceptAction in the activity's lifecycle scope.
 */
package app.steps.ui

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.family.FamilyStore
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MessageDetailActivity
import kotlinx.coroutines.launch

class MessageDetailClickListener(
    private val activity: MessageDetailActivity,
    private val confirmButton: TextView,
    private val cancelButton: TextView,
    private val messageId: String,
    private val amountView: TextView,
    private val rootView: View,
    private val hintView: TextView
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (FamilyStore.balanceProvider().toInt() < 500) {
            Toast.makeText(activity, R.string.group_invite_insufficient, Toast.LENGTH_SHORT).show()
            return
        }
        // Disabling both buttons before launching stops a second tap from starting another accept
        // or a reject while this one runs.
        confirmButton.isEnabled = false
        cancelButton.isEnabled = false
        activity.lifecycleScope.launch {
            GroupInviteAcceptAction(messageId, amountView, rootView, hintView, activity, confirmButton, cancelButton).run()
        }
    }
}
