package com.hs.steps.model

/** The check-in row of the earn tab: the days of the cycle, the streak and today's claim. */
data class CheckInState(
    val days: List<CheckInDay>,
    val streak: Int,
    val isClaimedToday: Boolean
)
