package com.android.user.model

import com.google.gson.annotations.SerializedName

/**
 * 登录/注册响应数据
 */
data class LoginData(
    /** 访问令牌 */
    @SerializedName("access_token")
    val access_token: String,

    /** 刷新令牌 */
    @SerializedName("refresh_token")
    val refresh_token: String,

    /** 访问令牌过期时间 */
    @SerializedName("expires_in")
    val expires_in: Int,
    
    /** 刷新令牌过期时间 */
    @SerializedName("refresh_token_expires_in")
    val refresh_token_expires_in: Int,

    /** 用户唯一标识 */
    @SerializedName("uuid")
    val uuid: String,

    /** 令牌的创建时间戳 */
    @SerializedName("created_at")
    val created_at: Long = 0,

    /** 用户配置信息（可选） */
    @SerializedName("user_profile")
    val user_profile: LoginUserProfile? = null
)
