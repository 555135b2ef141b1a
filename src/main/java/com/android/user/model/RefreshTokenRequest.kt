package com.android.user.model

import com.google.gson.annotations.SerializedName

/**
 * 刷新令牌请求
 */
data class RefreshTokenRequest(
    @SerializedName("refresh_token")
    val refreshToken: String
)
