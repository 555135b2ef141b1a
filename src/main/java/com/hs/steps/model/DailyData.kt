package com.hs.steps.model

/** One day's totals as the step provider stores them; durationMin holds the active time in milliseconds. */
data class DailyData(val steps: Int, val durationMin: Long, val waters: Int)
