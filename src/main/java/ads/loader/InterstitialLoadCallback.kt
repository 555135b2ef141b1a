/*
 * Handles the outcome of one interstitial load started by loadInterstitialInternal. Both outcomes
 * set pendingRequest back to fadeIn, complete InterstitialAdHelper.cacheDeferred and notify the
 * listener. A failure completes the deferred with NoAd, and a success completes it with LoadedAd
 * holding the ad. For ACTIVE_INTERSTITIAL with a fallback listener, both outcomes then call
 * AdManager.showInterstitialAd, so an active request attempts a show whether or not the load
 * succeeded. The activity was taken when the load started and may be null.
 */
package ads.loader

import app.ads.ImageTransitionState
import android.app.Activity
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.log.LogManager
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.callback.CallbackHandler

internal class InterstitialLoadCallback(
    private val adType: AdType,
    private val activity: Activity?,
    private val adUnitId: String,
    private val listener: OnAdListener?,
    private val fallbackListener: OnAdListener?,
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        LogManager.e("AdMobInterstitial", "Interstitial onAdFailedToLoad: " + error.message)
        AdManager.onEventInterstitialAdFillFail(adUnitId, error.message)
        InterstitialAdHelper.pendingRequest = ImageTransitionState.fadeIn
        // Completing with NoAd releases coroutines suspended in awaitCachedAdState. A
        // deferred that is already completed ignores this.
        InterstitialAdHelper.cacheDeferred?.complete(NoAd)
        LogManager.w("AdMobInterstitial", "handleAdFailedLoaded::adCacheDeferred empty")
        listener?.onAdLoadFailed()
        // The show attempt comes after the deferred is completed, so callers of awaitCachedAdState
        // already see NoAd by then.
        if (adType == AdType.ACTIVE_INTERSTITIAL && fallbackListener != null) {
            LogManager.w("AdMobInterstitial", "handleAdFailedLoaded::showInterstitialAd")
            AdManager.showInterstitialAd(adType, activity, adUnitId, fallbackListener)
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        super.onAdLoaded(ad)
        val mediation = ad.responseInfo.mediationAdapterClassName
        LogManager.d("AdMobInterstitial", "Interstitial onAdLoaded: ${ad.adUnitId} source: $mediation")
        AdManager.onEventInterstitialAdFillSuccess(ad.adUnitId)
        InterstitialAdHelper.pendingRequest = ImageTransitionState.fadeIn
        // LoadedAd hands the ad to coroutines waiting in awaitCachedAdState. If the deferred is
        // null, no waiter receives the ad this way.
        InterstitialAdHelper.cacheDeferred?.complete(LoadedAd(ad))
        LogManager.w("AdMobInterstitial", "handleAdLoaded::adCacheDeferred complete")
        listener?.onAdLoadSucceed()
        // The paid-event listener is attached after the waiters and the listener have been
        // notified, with 23 as the handler's second argument.
        ad.onPaidEventListener = CallbackHandler(ad, 23)
        if (adType == AdType.ACTIVE_INTERSTITIAL && fallbackListener != null) {
            LogManager.w("AdMobInterstitial", "handleAdLoaded::showInterstitialAd")
            AdManager.showInterstitialAd(adType, activity, adUnitId, fallbackListener)
        }
    }
}
