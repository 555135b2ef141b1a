/*
 * Aggregates one week's step and duration totals, averages, maxima, minima, per-day stats and
 * float chart series, with steps as Int and durations as Long.
 */
package com.hs.steps.model

data class WeeklyStats(
    val weekNumber: Int,
    val year: Int,
    val totalSteps: Int,
    val totalDuration: Long, // 本周总时长
    val averageSteps: Int,
    val averageDuration: Long, // 本周平均时长
    val maxSteps: Int,
    val maxDuration: Long, // 本周最高时长
    val minSteps: Int,
    val minDuration: Long, // 本周最低时长
    val dailyStats: List<DailyStats>,
    val stepsChartData: List<Float>, // 步数图表数据
    val durationChartData: List<Float> // 时长图表数据
)
