package com.dallavik.login

/**
 * 邮箱注册请求体，携带 device_id。
 */
data class EmailRegisterRequest(
    val email: String,
    val password: String,
    val code: String,
    val device_id: String
)
