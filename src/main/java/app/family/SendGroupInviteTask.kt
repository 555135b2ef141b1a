/*
 * Sends a group invite and reports the outcome in a short toast. SendGroupInviteCall runs inside
 * NetworkResult.safeApiCall. A response with isSuccess shows the sent message, and a response
 * without it shows a message chosen by its code. A failed call shows the network error.
 */
package app.family

import android.widget.Toast
import com.android.network.NetworkResult
import com.dallavik.family.FamilyActivity
import com.dallavik.family.R

class SendGroupInviteTask(
    private val activity: FamilyActivity,
    private val groupId: String,
    private val email: String,
) {
    suspend operator fun invoke() {
        when (val result = NetworkResult.safeApiCall { SendGroupInviteCall(activity, groupId, email)() }) {
            is NetworkResult.Success -> {
                val base = result.data
                if (base.isSuccess) {
                    Toast.makeText(activity, R.string.family_invite_sent, Toast.LENGTH_SHORT).show()
                } else {
                    // Codes 7040, 7042, 7043, 7044 and 7049 map to fixed strings. Any other code
                    // shows the server message, or the network error text when that message is
                    // empty.
                    val error = when (base.code) {
                        7040 -> activity.getString(R.string.family_invite_error_7040)
                        7042 -> activity.getString(R.string.family_invite_error_7042)
                        7043 -> activity.getString(R.string.family_invite_error_7043)
                        7044 -> activity.getString(R.string.family_invite_error_7044)
                        7049 -> activity.getString(R.string.family_invite_error_7049)
                        else -> base.message.ifEmpty { activity.getString(R.string.family_network_error) }
                    }
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
                }
            }
            is NetworkResult.Error -> {
                Toast.makeText(activity, R.string.family_network_error, Toast.LENGTH_SHORT).show()
            }
            is NetworkResult.Loading -> Unit
        }
    }
}
