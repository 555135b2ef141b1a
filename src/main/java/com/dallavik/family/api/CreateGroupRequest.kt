/*
 * Request body for createGroup; description and avatar are optional and default to null.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

data class CreateGroupRequest(
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
)
