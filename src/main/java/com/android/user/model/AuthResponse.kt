package com.android.user.model

import com.google.gson.annotations.SerializedName

/**
 * 通用认证 API 响应
 */
data class AuthResponse<T>(
    /** 状态码 (0=成功) */
    val code: Int,
    /** 消息 */
    @SerializedName("msg", alternate = ["message"])
    val msg: String?,
    /** 数据 */
    val data: T?
) {
    /**
     * Only code 0 counts as success, whatever data holds.
     */
    val isSuccess: Boolean
        get() = code == 0
}
