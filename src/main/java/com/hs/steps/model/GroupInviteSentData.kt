/*
 * Holds a messageId and a createdAt timestamp; absent keys default to an empty string and zero.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class GroupInviteSentData(
    @SerializedName("messageId")
    val messageId: String = "",
    @SerializedName("createdAt")
    val createdAt: Long = 0
)
