package com.hs.steps.model

/**
 * 健康分析响应
 */
data class HealthResponse(
    val code: Int,
    val msg: String,
    val data: HealthData
) {
    /**
     * 是否成功
     */
    val isSuccess: Boolean get() = code == 0
}
