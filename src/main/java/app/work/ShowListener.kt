/*
 * Reports each stage of a MAX interstitial's show to the log and to AdManager. A failed show is
 * passed to InterstitialAdManager.handleAdShowFailed with the config. A close resets the
 * placeholder to fadeIn, runs the config's stores, completes the pending show with closed and
 * reloads the same ad unit.
 */
package app.work

import android.app.Activity
import app.ads.ImageTransitionState
import app.ads.PendingState
import app.ads.StoreConfig
import app.reward.InterstitialAdManager
import com.android.ad.AdManager
import com.android.log.LogManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/**
 * Show listener of a MAX interstitial: a shown ad counts as earned; on close it sends the close
 * event and the finish callback, releases the show lock and loads the next ad.
 */
class ShowListener(
    private val config: StoreConfig,
    activity: Activity,
    private val adUnitId: String
) : MaxAdListener {
    override fun onAdDisplayed(ad: MaxAd) {
        LogManager.d("MaxInterstitial", "Interstitial show")
        AdManager.onEventInterstitialAdShowSuccess(adUnitId)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        LogManager.e("MaxInterstitial", "Interstitial failed to show: ${error.message}")
        AdManager.onEventInterstitialAdShowFail(adUnitId, error.message)
        InterstitialAdManager.handleAdShowFailed(adUnitId, config)
    }

    override fun onAdHidden(ad: MaxAd) {
        LogManager.d("MaxInterstitial", "Interstitial dismiss")
        InterstitialAdManager.placeholderState = ImageTransitionState.fadeIn
        // Only the first close runs primaryStore and marks the config initialized and enabled;
        // later closes skip this block.
        if (!config.initialized) {
            config.primaryStore()
            config.initialized = true
            config.enabled = true
        }
        config.fallbackStore()
        // Receives the enabled flag, which the first close sets to true.
        config.timeSource(config.enabled)
        // When showDeferred is null, the completion is skipped.
        InterstitialAdManager.showDeferred?.complete(PendingState.closed)
        AdManager.reloadInterstitialAd(adUnitId)
    }

    override fun onAdClicked(ad: MaxAd) {}
    override fun onAdLoaded(ad: MaxAd) {}
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
}
