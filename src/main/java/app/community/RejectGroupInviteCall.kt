/*
 * Rejects one group invite by its ID and returns the server's data.
 */
package app.community

import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.GroupInviteActionRequest

suspend fun rejectGroupInviteCall(inviteId: String): Any? {
    val r = ApiServiceProvider.getApiService().rejectGroupInvite(GroupInviteActionRequest(inviteId))
    // A null payload also counts as failure; an empty message becomes "failed".
    if (!r.isSuccess || r.data == null) throw Exception(r.message.ifEmpty { "failed" })
    return r.data
}
