package com.dallavik.login

/**
 * 邮箱验证码响应体：expire_in/cooldown。
 */
data class EmailSendCodeResponse(
    val expire_in: Int,
    val cooldown: Int
)
