/*
 * Sends a group invite for the given group id and email through the activity's API service and
 * returns the response.
 */
package app.family

import com.dallavik.family.FamilyActivity
import com.dallavik.family.api.GroupInviteRequest

class SendGroupInviteCall(
    private val activity: FamilyActivity,
    private val groupId: String,
    private val email: String,
) {
    suspend operator fun invoke() =
        FamilyActivity.getApiService(activity).sendGroupInvite(GroupInviteRequest(groupId, email))
}
