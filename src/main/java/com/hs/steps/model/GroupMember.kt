/*
 * One member entry of a group, mapped by Gson from snake_case keys such as user_id and joined_at.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class GroupMember(
    @SerializedName("user_id")
    val userId: Long = 0,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("role")
    val role: String = "",
    @SerializedName("joined_at")
    val joinedAt: Long = 0
)
