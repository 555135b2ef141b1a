package com.android.feedback.model

/**
 * 后端统一响应包装：{ code, msg, data }
 * code == 0 表示成功
 */
data class BaseResponse<T>(
    val code: Int,
    val msg: String,
    val data: T?
) {
    /**
     * Only code 0 counts as success, and data may still be null.
     */
    val isSuccess: Boolean get() = code == 0
}
