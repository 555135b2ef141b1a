package app.family

import com.android.network.NetworkResult
import com.dallavik.family.FamilyActivity

/**
 * Checks the cached membership against the server's group of the user: a group the server reports
 * is saved and, when the screen showed none, shown; a cached group the server no longer reports is
 * dropped.
 */
internal suspend fun MembershipCheckJob(isMember: Boolean, activity: FamilyActivity) {
    val result = NetworkResult.safeApiCall { activity.apiService.getMyGroup() }
    // A failed check keeps the cached state.
    if (result !is NetworkResult.Success || !result.data.isSuccess) return
    val group = result.data.data?.group
    if (result.data.data?.inGroup == true && group != null) {
        FamilyStore.saveGroupState(group.avatar.toIntOrNull()?.takeIf { it in 1..20 } ?: 1, group.groupId, group.name, group.role)
        if (!isMember) {
            // A membership this device did not know of means its data was cleared: a member owes
            // the 500 coin join fee again with the next transfer.
            if (group.role != "owner") FamilyStore.prefs.edit().putBoolean("pending_data_clear_penalty", true).apply()
            activity.setupMembersGrid()
            activity.showMemberState()
        }
    } else if (isMember) {
        FamilyStore.prefs.edit().putBoolean("is_member", false).remove("group_id").remove("role").apply()
        activity.setupMembersGrid()
        activity.showNoFamilyState()
    }
}
