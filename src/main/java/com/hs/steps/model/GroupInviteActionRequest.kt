/*
 * Gson request body carrying one messageId, which has no default value.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class GroupInviteActionRequest(
    @SerializedName("messageId")
    val messageId: String
)
