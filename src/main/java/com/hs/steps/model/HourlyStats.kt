package com.hs.steps.model

/**
 * 每小时统计数据
 */
data class HourlyStats(
    val hour: Int,
    val steps: Int,
    val duration: Long,
    val displayHour: String,
    val stepsPercentage: Float = 0f, // 步数占比
    val durationPercentage: Float = 0f // 运动时长占比
)
