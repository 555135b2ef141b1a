package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * 组成员列表数据
 */
data class GroupMembersData(
    @SerializedName("group_id")
    val groupId: String = "",
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("members")
    val members: List<GroupMember> = emptyList()
)
