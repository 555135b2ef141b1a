/*
 * Starts a passive interstitial load for one placement through the loader that matches the
 * effective mediation type.
 */
package app.ads

import ads.loader.InterstitialAdHelper
import app.reward.InterstitialAdManager
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.MediationType

class PassiveInterstitialLoader(private val placement: String) {
    suspend operator fun invoke() {
        when (AdManager.getEffectiveMediationTypeInternal()) {
            MediationType.ADMOB -> {
                // Cleared first so a callback left from an earlier request is not attached to this
                // load.
                InterstitialAdHelper.pendingCallback = null
                InterstitialAdHelper.loadInterstitialAd(
                    null,
                    AdType.PASSIVE_INTERSTITIAL,
                    null,
                    null,
                    placement
                )
            }
            MediationType.MAX -> {
                // Same reset and call as the ADMOB branch, on the MAX loader.
                InterstitialAdManager.pendingCallback = null
                InterstitialAdManager.loadInterstitialAd(
                    null,
                    AdType.PASSIVE_INTERSTITIAL,
                    null,
                    null,
                    placement
                )
            }
        }
    }
}
