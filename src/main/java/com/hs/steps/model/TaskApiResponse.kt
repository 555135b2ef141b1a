/*
 * Wraps a task API reply in code, msg and a nullable data payload, all defaulted when Gson finds
 * them absent.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * 任务接口的响应包装（T 为 data 字段类型）。
 */
data class TaskApiResponse<T>(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("data")
    val data: T? = null
) {
    /**
     * Only code 200 counts as success, so the default code 0 reads as failure.
     */
    val isSuccess: Boolean get() = code == 200
}
