/*
 * Waits for the ad SDK to initialize, then requests ad data, an interstitial and a rewarded ad in
 * that order, and logs the outcome.
 */
package app.ads

import com.android.ad.AdManager
import com.android.log.LogManager

class AdPreloadTask {
    suspend operator fun invoke() {
        try {
            val isInitialized = AdManager.awaitInitialization(30_000L)
            if (isInitialized) {
                AdManager.loadAdData()
                AdManager.loadInterstitialAd()
                AdManager.loadRewardedAd()
                LogManager.d("AdManager", "Ads preloaded successfully (${AdManager.mediationType.name})")
            }
        } catch (e: Exception) {
            LogManager.e("AdManager", "Ads preload failed", e)
        } finally {
            // Runs after success, failure or a failed wait, so the in-progress flag is always
            // cleared.
            AdManager.preloadInProgress = false
        }
    }
}
