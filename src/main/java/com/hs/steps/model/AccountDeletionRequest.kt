package com.hs.steps.model

/**
 * 账号销毁请求数据模型，用于携带删除原因和安全确认词。
 */
data class AccountDeletionRequest(
    val reason: String = "",
    val confirm_text: String = "DELETE"
)
