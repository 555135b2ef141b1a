/*
 * Reply to a sent invite: its message id and creation time, empty or zero when absent.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

data class GroupInviteSentData(
    @SerializedName("messageId") val messageId: String = "",
    @SerializedName("createdAt") val createdAt: Long = 0L
)
