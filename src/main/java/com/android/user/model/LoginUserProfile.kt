package com.android.user.model

import com.google.gson.annotations.SerializedName

/**
 * 用户配置信息
 */
data class LoginUserProfile(
    /** 邮箱地址 */
    @SerializedName("email")
    val email: String? = null
)
