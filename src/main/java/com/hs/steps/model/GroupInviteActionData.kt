/*
 * Gson-mapped record of an invite message's status, its group id and a joined flag; absent keys
 * keep their defaults.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class GroupInviteActionData(
    @SerializedName("messageId")
    val messageId: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("groupId")
    val groupId: String = "",
    @SerializedName("joined")
    val joined: Boolean = false
)
