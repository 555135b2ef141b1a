/*
 * Gson model of one group member, read by fetchMembers for its avatar string and owner role.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

data class FamilyMember(
    @SerializedName("user_id") val userId: Long = 0,
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("role") val role: String = "",
    @SerializedName("joined_at") val joinedAt: Long = 0,
) {
    /**
     * The match is exact and case-sensitive, so "Owner" is not an owner.
     */
    val isOwner: Boolean get() = role == "owner"
}
