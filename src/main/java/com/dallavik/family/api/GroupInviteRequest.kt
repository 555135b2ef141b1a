/*
 * Request body naming the group and the device to invite into it, sent with camelCase keys.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

data class GroupInviteRequest(
    @SerializedName("groupId") val groupId: String,
    @SerializedName("recipientDeviceId") val recipientDeviceId: String
)
