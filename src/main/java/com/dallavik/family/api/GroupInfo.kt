/*
 * Holds one group's details read from JSON, mapping snake_case keys such as group_id and
 * member_count onto Kotlin properties through Gson's SerializedName.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a missing key leaves an empty string or zero.
 */
data class GroupInfo(
    @SerializedName("group_id")   val groupId: String = "",
    @SerializedName("name")       val name: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("avatar")     val avatar: String = "",
    @SerializedName("owner_id")   val ownerId: Long = 0L,
    @SerializedName("owner_name") val ownerName: String = "",
    @SerializedName("member_count") val memberCount: Int = 0,
    @SerializedName("role")       val role: String = "",
    @SerializedName("created_at") val createdAt: Long = 0L
)
