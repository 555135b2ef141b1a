/*
 * Invite request body: groupId and recipientDeviceId are required, while title and content are
 * optional and default to null.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class GroupInviteRequest(
    @SerializedName("groupId")
    val groupId: String,
    @SerializedName("recipientDeviceId")
    val recipientDeviceId: String,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("content")
    val content: String? = null
)
