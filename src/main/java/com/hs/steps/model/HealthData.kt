package com.hs.steps.model

/**
 * 健康分析数据
 */
data class HealthData(
    val summary_steps: String,
    val summary_time: String,
    val summary_water: String,
    val recommendations: List<Recommendation>
)
