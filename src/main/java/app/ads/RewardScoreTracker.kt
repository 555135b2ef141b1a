/*
 * Records one earned reward and saves the count. It then derives an ad score and a combined total
 * from the shared reward counters and fires milestone analytics events.
 */
package app.ads

import androidx.core.content.edit
import com.android.ad.AdManager

class RewardScoreTracker(private val placement: String) {
    suspend operator fun invoke() {
        // Uses the value returned by the increment, so the stored and reported counts match this
        // call.
        val currentRewardCount = AdManager.rewardAdRewardCount.addAndGet(1)
        AdManager.prefs.prefs.edit {
            putInt("rrwd", currentRewardCount)
        }
        AdManager.analytics.logAdShown(AdManager.appContext, "reward", placement)
        AdManager.analytics.logStatus(currentRewardCount, AdManager.appContext, "reward", placement)
        
        val currentInterstitialRewardCount = AdManager.interstitialAdRewardCount.get()
        // Rewarded ads count double: 10 interstitial rewards and 20 rewarded ones give 10 + 40 =
        // 50, which reaches the threshold.
        val totalAdScore = currentInterstitialRewardCount + (AdManager.rewardAdRewardCount.get() * 2)
        if (totalAdScore >= 50) {
            AdManager.analytics.logEvent("ads_threshold", "funnel_ads_threshold", mapOf("ad_score" to totalAdScore))
        }
        AdManager.checkAdNubMilestones(totalAdScore)
        
        val finalRewardCount = AdManager.rewardAdRewardCount.get()
        // Each threshold is checked on its own and fires again on every later call, so at 5
        // rewards both ad_rv_3 and ad_rv_5 are logged.
        if (finalRewardCount >= 3) {
            AdManager.analytics.logEvent("ad_rv_3", "ad_rv_3")
        }
        if (finalRewardCount >= 5) {
            AdManager.analytics.logEvent("ad_rv_5", "ad_rv_5")
        }
        
        // Unweighted, unlike the score: 2 interstitial rewards and 1 rewarded give 3.
        val currentTotalAdRewardCount = AdManager.interstitialAdRewardCount.get() + finalRewardCount
        if (currentTotalAdRewardCount >= 3) {
            AdManager.analytics.logEvent("ad_impression_3", "ad_impreesion_3")
        }
        if (currentTotalAdRewardCount >= 5) {
            AdManager.analytics.logEvent("ad_impression_5", "ad_impreesion_5")
        }
        if (currentTotalAdRewardCount >= 10) {
            AdManager.analytics.logEvent("ad_impression_10", "ad_impreesion_10")
        }
        if (currentTotalAdRewardCount >= 30) {
            AdManager.analytics.logEvent("walk_ad30_ltv006", "Walk_ad30_LTV0_06")
        }
    }
}
