package com.dallavik.login

/**
 * 邮箱登录请求体，携带 device_id。
 */

data class EmailLoginRequest(
    val email: String,
    val password: String,
    val device_id: String
)
