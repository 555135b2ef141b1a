/*
 * Collects string keys that name in-app destinations as compile-time constants, so callers share
 * one spelling instead of repeating literals.
 */
package com.hs.steps.model

object InAppPageValue {
    const val LUCKY_WHEEL = "lucky_wheel"
    const val FRUIT_LOTTERY = "fruit_lottery"
    const val COINS_WHEEL = "coins_wheel"
    const val WATER_REMINDER = "water_reminder"
    const val HEALTH_ANALYSIS = "health_analysis"
    const val RANKING = "ranking"
    const val MESSAGES = "messages"
    const val INVITE = "invite"
    const val STORE = "store"
    const val WALLET = "wallet"
    const val SETTINGS = "settings"
    const val REDEEM = "redeem"
    const val REPORT = "report"
    /**
     * The last five keys share the tab_ prefix, which sets them apart from the thirteen page keys
     * above.
     */
    const val TAB_STEPS = "tab_steps"
    const val TAB_TRACK = "tab_track"
    const val TAB_EARN = "tab_earn"
    const val TAB_HEALTH = "tab_health"
    const val TAB_ME = "tab_me"
}
