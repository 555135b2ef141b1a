/*
 * Fetches one message by id and, on success, fills the title, sender, date and body views, with
 * fallbacks for empty fields. For group invites it then shows either pending controls with answer
 * listeners or a fixed accepted or rejected status. A failed fetch only shows a toast.
 */
package app.steps.ui

import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.community.getMessageDetailAction
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MessageDetailActivity
import com.hs.steps.model.MessageItem
import java.util.Date

/**
 * Loads a message and fills the detail views; group invites also show their status or the accept/decline actions.
 */
class LoadMessageDetailTask(private val messageId: String, private val titleView: TextView, private val senderView: TextView, private val dateView: TextView, private val activity: MessageDetailActivity, private val contentView: TextView, private val inviteLabel: TextView, private val inviteActions: View, private val acceptButton: TextView, private val declineButton: TextView, private val statusView: TextView) {
    suspend fun run() {
        val result = NetworkResult.safeApiCall { getMessageDetailAction(messageId) }
        when (result) {
            is NetworkResult.Success -> {
            // The cast assumes the detail call yields a MessageItem; any other payload throws here
            // instead of reaching the toast branch.
            val msg = result.data as MessageItem
            // The title falls back in two steps: an empty title shows the sender name, and if that
            // is also empty, the generic message title string.
            titleView.text = msg.title.ifEmpty {
                msg.senderName.ifEmpty { activity.getString(R.string.msg_title) }
            }
            senderView.text = msg.senderName.ifEmpty { "System" }
            // createdAt is read as milliseconds since the epoch and shown in the activity's shared
            // date format.
            dateView.text = activity.dateFormat.format(Date(msg.createdAt))
            contentView.text = msg.content

            // Invite views change only for group invites; other message types keep the visibility
            // the layout gave them.
            if (msg.msgType == "GROUP_INVITE") {
                when (msg.inviteStatus) {
                    "PENDING" -> {
                        // Only a pending invite gets click handlers, and the status view is left
                        // as it was; both listeners receive both buttons, the id and the status
                        // view, so either answer can update the screen.
                        inviteLabel.visibility = android.view.View.VISIBLE
                        inviteActions.visibility = android.view.View.VISIBLE
                        acceptButton.setOnClickListener(MessageDetailClickListener(activity, acceptButton, declineButton, messageId, inviteLabel, inviteActions, statusView))
                        declineButton.setOnClickListener(ShareClickListener(acceptButton, declineButton, activity, messageId, inviteActions, statusView))
                    }
                    "ACCEPTED" -> {
                        inviteLabel.visibility = android.view.View.GONE
                        inviteActions.visibility = android.view.View.GONE
                        statusView.text = activity.getString(R.string.group_invite_status_accepted)
                        statusView.visibility = android.view.View.VISIBLE
                    }
                    "REJECTED" -> {
                        inviteLabel.visibility = android.view.View.GONE
                        inviteActions.visibility = android.view.View.GONE
                        statusView.text = activity.getString(R.string.group_invite_status_rejected)
                        statusView.visibility = android.view.View.VISIBLE
                    }
                    else -> {
                        // Unknown statuses hide the invite controls but set no status text.
                        inviteLabel.visibility = android.view.View.GONE
                        inviteActions.visibility = android.view.View.GONE
                    }
                }
            }
            }

            else -> Toast.makeText(activity, R.string.network_error_try_again, Toast.LENGTH_SHORT).show()
        }
    }
}
