/*
 * Records one interstitial reward. It increments the interstitial reward counter, saves it under
 * "irwd", and logs shown and status events. It then adds the interstitial and rewarded counters
 * into a weighted score and a plain impression total, and fires threshold events from both.
 */
package app.ads

import com.android.ad.AdManager

fun trackInterstitialReward(placement: String) {
    // The value returned by the increment is used for both the saved count and the status event.
    val interstitialRewardCount = AdManager.interstitialAdRewardCount.incrementAndGet()
    AdManager.prefs.sharedPreferences.edit().putInt("irwd", interstitialRewardCount).apply()
    AdManager.analytics.logAdShown(
        AdManager.appContext,
        "interstitial",
        placement
    )
    AdManager.analytics.logStatus(
        interstitialRewardCount,
        AdManager.appContext,
        "interstitial",
        placement
    )
    val interstitialTotal = AdManager.interstitialAdRewardCount.get()
    val rewardTotal = AdManager.rewardAdRewardCount.get()
    // Rewarded ads weigh twice as much as interstitials in the score
    val adScore = interstitialTotal + rewardTotal * 2
    // For example, 10 interstitials and 20 rewarded give 10 + 40 = 50 and fire the event. The
    // check runs on every call, so each call at or above 50 logs it.
    if (adScore >= 50) {
        AdManager.analytics.logEvent(
            "ads_threshold",
            "funnel_ads_threshold",
            mapOf("ad_score" to adScore)
        )
    }
    AdManager.checkAdNubMilestones(adScore)
    val interstitialWindowCount = AdManager.interstitialAdRewardCount.get()
    // Each threshold is checked on its own, so reaching 5 also fires the 3 event in the same call.
    if (interstitialWindowCount >= 3) AdEventTracker.logDefault(AdManager.analytics, "ad_in_3", "ad_in_3")
    if (interstitialWindowCount >= 5) AdEventTracker.logDefault(AdManager.analytics, "ad_in_5", "ad_in_5")
    // This total is unweighted: 3 interstitials and 2 rewarded give 5, which passes the 3 and 5
    // checks but not 10.
    val totalImpressions = interstitialWindowCount + AdManager.rewardAdRewardCount.get()
    if (totalImpressions >= 3) AdEventTracker.logDefault(AdManager.analytics, "ad_impression_3", "ad_impreesion_3")
    if (totalImpressions >= 5) AdEventTracker.logDefault(AdManager.analytics, "ad_impression_5", "ad_impreesion_5")
    if (totalImpressions >= 10) AdEventTracker.logDefault(AdManager.analytics, "ad_impression_10", "ad_impreesion_10")
    if (totalImpressions >= 30) AdEventTracker.logDefault(AdManager.analytics, "walk_ad30_ltv006", "Walk_ad30_LTV0_06")
}
