/*
 * Rejects a group invite through the community API. On success it hides the action row and shows a
 * rejected status. On any other result it re-enables accept and decline and shows a network error
 * toast.
 */
package app.steps.ui

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MessageDetailActivity

internal class GroupInviteRejectAction(
    private val groupId: String,
    private val actionsContainer: View,
    private val statusLabel: TextView,
    private val activity: MessageDetailActivity,
    private val acceptButton: TextView,
    private val declineButton: TextView
) {
    suspend fun run() {
        val result = com.android.network.NetworkResult.safeApiCall {
            app.community.rejectGroupInviteCall(groupId)
        }
        when (result) {
            is com.android.network.NetworkResult.Success -> {
                // Unlike acceptance, success here leaves the pending label alone and shows no
                // toast.
                actionsContainer.visibility = View.GONE
                statusLabel.text = activity.getString(R.string.group_invite_status_rejected)
                statusLabel.visibility = View.VISIBLE
            }
            else -> {
                acceptButton.isEnabled = true
                declineButton.isEnabled = true
                Toast.makeText(activity, R.string.network_error_try_again, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
