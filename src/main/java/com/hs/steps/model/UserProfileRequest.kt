package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * User profile request model
 */
data class UserProfileRequest(
    @SerializedName("avatar")
    val avatar: String,

    @SerializedName("name")
    val name: String
)
