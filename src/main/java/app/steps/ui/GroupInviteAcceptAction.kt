/*
 * Accepts a group invite through the community API and shows the outcome on the message detail
 * screen. On success it records a join spend and hides the pending label and action buttons. It
 * then shows an accepted status and toast, and fetches the user's group to pass its id, name and
 * avatar to FamilySupport. Any non-success result re-enables both buttons and shows a network
 * error toast.
 */
package app.steps.ui

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MessageDetailActivity
import com.hs.steps.model.GroupInviteActionData
import com.dallavik.family.api.MyGroupData

internal class GroupInviteAcceptAction(
    private val groupId: String,
    private val pendingLabel: TextView,
    private val actionsContainer: View,
    private val statusLabel: TextView,
    private val activity: MessageDetailActivity,
    private val acceptButton: TextView,
    private val declineButton: TextView
) {
    suspend fun run() {
        val result = com.android.network.NetworkResult.safeApiCall {
            app.community.acceptGroupInviteCall(groupId) as GroupInviteActionData
        }
        when (result) {
            is com.android.network.NetworkResult.Success -> {
                val confirm = app.family.FamilyStore.onJoinAction
                var joinCost = 0.0
                if (confirm != null) {
                    // joinCost stays 0.0 when no onJoinAction is registered. Otherwise it is
                    // whatever that callback returns for 500.
                    joinCost = confirm.invoke(500L).toDouble()
                }
                app.family.FamilyStore.recordSpend("FAMILY_JOIN", -500, "family_join", joinCost)
                pendingLabel.visibility = View.GONE
                actionsContainer.visibility = View.GONE
                statusLabel.text = activity.getString(R.string.group_invite_status_accepted)
                statusLabel.visibility = View.VISIBLE
                Toast.makeText(activity, R.string.group_invite_accepted_toast, Toast.LENGTH_SHORT).show()
                val gid = result.data.groupId
                // An empty group id in the accept response stops here, after the UI has already
                // been updated, so the group lookup is skipped.
                if (gid.length <= 0) return
                val groupResult = com.android.network.NetworkResult.safeApiCall { app.community.myGroupCall() as MyGroupData }
                // FamilySupport is reached only when the lookup succeeds and the group is
                // non-null. A failure here is silent because the accept itself already succeeded.
                if (groupResult is com.android.network.NetworkResult.Success) {
                    val inner = groupResult.data.group
                    if (inner != null) {
                        // Only avatar indices 1..20 are valid; anything else falls back to 1.
                        val avatarId = inner.avatar.toIntOrNull()
                            ?.takeIf { it in 1..20 } ?: 1
                        com.android.core.family.FamilySupport.onInviteAccepted(inner.groupId, inner.name, avatarId)
                    }
                }
            }
            else -> {
                acceptButton.isEnabled = true
                declineButton.isEnabled = true
                Toast.makeText(activity, R.string.network_error_try_again, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
