package com.hs.steps.model

/**
 * A when expression used as a value over these must cover all three constants.
 */
enum class CheckInDayStatus {
    CLAIMED, // already collected
    TODAY,   // today's pending check-in
    FUTURE   // upcoming day
}
