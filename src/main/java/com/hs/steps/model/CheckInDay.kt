/*
 * One day of a check-in calendar: its reward and claim status.
 */
package com.hs.steps.model

data class CheckInDay(
    val dayNumber: Int,
    val reward: Int,
    val status: CheckInDayStatus
)
