/*
 * Listens to one MAX interstitial load and reports its outcome three ways: analytics through
 * AdManager, the shared loadDeferred in InterstitialAdManager, and the caller's listener. Both
 * outcomes set the placeholder to fade in and then try showNext, so the show request follows a
 * failed load too. The display, hide, click and display-failure callbacks do nothing.
 */
package app.listener

import android.app.Activity
import app.ads.ImageTransitionState
import app.reward.InterstitialAdManager
import app.reward.LoadedAd
import app.reward.RedeemLock
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.log.LogManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import java.lang.ref.WeakReference

/**
 * Load listener of a MAX interstitial: both outcomes complete InterstitialAdManager.loadDeferred
 * and tell the listener; for ACTIVE_INTERSTITIAL with a show listener the show follows.
 */
class ActivityBindEmailBinding(
    private val ad: MaxInterstitialAd,
    private val adUnitId: String,
    private val activityRef: WeakReference<*>,
    private val adType: AdType,
    private val listener: OnAdListener?,
    private val showListener: OnAdListener?
) : MaxAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        LogManager.d("MaxInterstitial", "Interstitial onAdLoaded: ${maxAd.adUnitId} source: ${maxAd.networkName}")
        AdManager.onEventInterstitialAdFillSuccess(adUnitId)
        InterstitialAdManager.placeholderState = ImageTransitionState.fadeIn
        // A waiting caller receives the loaded ad. With no pending deferred there is nothing to
        // complete.
        InterstitialAdManager.loadDeferred?.complete(LoadedAd(ad))
        listener?.onAdLoadSucceed()
        showNext()
    }

    override fun onAdLoadFailed(failedId: String, error: MaxError) {
        LogManager.e("MaxInterstitial", "Interstitial onAdLoadFailed: ${error.message}")
        AdManager.onEventInterstitialAdFillFail(adUnitId, error.message)
        InterstitialAdManager.placeholderState = ImageTransitionState.fadeIn
        // RedeemLock is the no-ad result, so a waiter resumes without an ad.
        InterstitialAdManager.loadDeferred?.complete(RedeemLock)
        listener?.onAdLoadFailed()
        showNext()
    }

    private fun showNext() {
        if (adType == AdType.ACTIVE_INTERSTITIAL && showListener != null) {
            // The activity is held weakly; if it has been collected, null is passed on to
            // showInterstitialAd.
            AdManager.showInterstitialAd(adType, activityRef.get() as Activity?, adUnitId, showListener)
        }
    }

    override fun onAdDisplayed(maxAd: MaxAd) {}
    override fun onAdHidden(maxAd: MaxAd) {}
    override fun onAdClicked(maxAd: MaxAd) {}
    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {}
}
