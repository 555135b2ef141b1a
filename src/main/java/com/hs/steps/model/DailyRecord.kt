package com.hs.steps.model

/** One day's row in the history list; calories in kcal, distance in km, exerciseDuration in minutes. */
data class DailyRecord(
    val date: String,
    val steps: Int,
    val calories: Float,
    val distance: Float,
    val exerciseDuration: Float,
    val waters: Int
)
