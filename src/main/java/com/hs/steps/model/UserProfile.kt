package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * User profile data model
 */
data class UserProfile(
    @SerializedName("avatar")
    val avatar: String,

    @SerializedName("name")
    val name: String
)
