/*
 * Binds a service and a group id, so fetch requests that group's member list.
 */
package app.family

import com.dallavik.family.api.FamilyApiService

class GroupMembersFetcher(
    private val service: FamilyApiService,
    private val groupId: String,
) {

    suspend fun fetch() =
        service.listGroupMembers(groupId)
}
