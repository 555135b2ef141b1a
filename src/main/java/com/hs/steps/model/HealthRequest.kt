package com.hs.steps.model

/**
 * 健康分析请求
 */
data class HealthRequest(
    val visitor_id: String,
    val date: String,
    val steps: Int,
    val time_seconds: Int,
    val water: Int
)
