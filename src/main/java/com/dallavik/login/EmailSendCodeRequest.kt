package com.dallavik.login

/**
 * 邮箱验证码请求体，scene 默认为 "register"。
 */


data class EmailSendCodeRequest(
    val email: String,
    val scene: String = "register"
)
