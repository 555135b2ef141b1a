package com.android.core.theme

/**
 * Animation durations of a theme.
 */
data class ThemeAnimations(
    val durationShort: Long,
    val durationMedium: Long,
    val durationLong: Long,
)
