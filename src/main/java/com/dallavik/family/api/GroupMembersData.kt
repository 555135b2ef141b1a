/*
 * Member list for one group; total comes from its own JSON key, and members defaults to an empty
 * list.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

data class GroupMembersData(
    @SerializedName("group_id") val groupId: String = "",
    @SerializedName("total")    val total: Int = 0,
    @SerializedName("members")  val members: List<FamilyMember> = emptyList()
)
