package app.family

import com.android.network.NetworkResult
import com.dallavik.family.FamilyActivity
import com.dallavik.family.api.FamilyMember

/** Fills the members grid: the group's members, then an open invite slot for each free place of 10. */
internal suspend fun LoadFamilyGroup(activity: FamilyActivity, groupId: String) {
    val result = NetworkResult.safeApiCall { GroupMembersFetcher(activity.apiService, groupId).fetch() }
    if (result !is NetworkResult.Success || !result.data.isSuccess) return
    val members = result.data.data?.members ?: return
    @Suppress("UNCHECKED_CAST")
    val slots = activity.memberAdapter.host as ArrayList<FamilyMember?>
    slots.clear()
    slots.addAll(members)
    repeat(10 - members.size) { slots.add(null) }
    activity.memberAdapter.notifyDataSetChanged()
}
