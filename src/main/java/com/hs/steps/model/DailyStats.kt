/*
 * Holds one day's steps and exercise milliseconds, with default goals of 6000 steps and 30
 * minutes.
 */
package com.hs.steps.model

/**
 * The achieved flags are worked out only at construction, and copy() carries the old flags over
 * unless new ones are passed.
 */
data class DailyStats(
    val isToday: Boolean = false,
    val date: String,
    val displayDate: String,
    val weekday: String,
    val steps: Int,
    val duration: Long, // 运动时长，单位毫秒
    val goal: Int = 6000,
    val durationGoal: Long = 30 * 60 * 1000L, // 30分钟目标时长
    val isStepsAchieved: Boolean = steps >= goal,
    val isDurationAchieved: Boolean = duration >= durationGoal,
    val stepsPercentage: Float = 0f,
    val durationPercentage: Float = 0f,
    val avgCadence: Int = 0  // 平均步频
)
