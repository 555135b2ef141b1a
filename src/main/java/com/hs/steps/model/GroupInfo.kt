/*
 * Holds one group's details as read from JSON by Gson, with snake_case keys mapped to Kotlin
 * property names through SerializedName.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys absent from the JSON yield empty strings or zero.
 */
data class GroupInfo(
    @SerializedName("group_id")
    val groupId: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("owner_id")
    val ownerId: Long = 0,
    @SerializedName("owner_name")
    val ownerName: String = "",
    @SerializedName("member_count")
    val memberCount: Int = 0,
    @SerializedName("role")
    val role: String = "",
    @SerializedName("created_at")
    val createdAt: Long = 0
)
