/*
 * Token payload of a login reply: access and refresh tokens with their lifetimes, the user's uuid
 * and an optional profile.
 */
package com.dallavik.login

import com.android.user.model.LoginUserProfile

data class LoginResponseData(
    val access_token: String,
    val refresh_token: String,
    val expires_in: Int,
    val refresh_token_expires_in: Int,
    val uuid: String,
    val created_at: Long = 0L,
    val user_profile: LoginUserProfile? = null
)
