package com.dallavik.login

/**
 * 绑定营销邮箱请求体，仅提交 email。
 */
data class BindMarketingEmailRequest(
    val email: String
)
