package app.tracking

object AdjustConstants {

    /**
     * Callers compare the keys with >= and fire every token whose key is at or below the value,
     * each only once.
     */
    val durationTokens = mapOf(
        30L to "czx62a",
        60L to "632svv",
        300L to "ppdeze",
        600L to "v9l0zs",
        1800L to "1inxeu",
        3600L to "9aoe2g"
    )

    val sessionToken = "jkteew"

    val rewardCountTokens = mapOf(
        1 to "i51pt6",
        3 to "z46eio",
        5 to "968orm",
        10 to "pzis8g",
        20 to "mb9gbp",
        30 to "wj1s5b"
    )

    val interstitialCountTokens = mapOf(
        1 to "w65r4s",
        3 to "ly3vuj",
        5 to "41ehke",
        10 to "o8ovqm",
        20 to "3s3l0b",
        30 to "lhuzd4"
    )

    val adShowEventToken = "sn5gd4"
    val adClosedEventToken = "6stmat"
    val enterGameEventToken = "2n5k13"
    val adRevenueEventToken = "c6a727"

    /** Token of the first 2-rupee redeem event; the first commit names it but holds no value. */
    val defaultParams = ""

    /** Tracks the Adjust event only the first time [key] is seen. */
    fun trackEventOnce(ctx: android.content.Context, key: String, token: String) {
        // This file is also where onBackground stores "has_enter_game", so milestone keys must
        // stay distinct from that name.
        val prefs = ctx.getSharedPreferences("adjust_event_record", android.content.Context.MODE_PRIVATE)
        if (prefs.getBoolean(key, false)) return
        com.adjust.sdk.Adjust.trackEvent(com.adjust.sdk.AdjustEvent(token))
        // The flag is written only after trackEvent returns, so if tracking throws, the key stays
        // unmarked and is tried again on the next call.
        prefs.edit().putBoolean(key, true).apply()
    }
}
