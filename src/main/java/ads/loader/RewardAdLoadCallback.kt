/*
 * Receives the result of one RewardedAd.load request and passes it on. For either outcome it logs
 * and records the fill event, sets RewardAdManager.adState back to idle, completes
 * RewardAdManager.pendingLoad so awaitCachedRewardAd resumes, and then notifies the listener. Both
 * branches then ask AdManager to show a rewarded ad for ACTIVE_REWARD when a fallbackListener is
 * set, so that step runs whether or not the load filled.
 */
package ads.loader

import android.app.Activity
import app.ads.ImageTransitionState
import app.callback.CallbackHandler
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.log.LogManager
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * The activity is held strongly for the callback's lifetime. It is whatever the weak reference
 * held when the load was issued.
 */
class RewardAdLoadCallback(
    private val adType: AdType,
    private val activity: Activity?,
    private val adUnitId: String,
    private val listener: OnAdListener?,
    private val fallbackListener: OnAdListener?
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        LogManager.e("AdMobReward", "Reward onAdFailedToLoad: " + error.message)
        AdManager.onEventRewardAdFillFail(adUnitId, error.message)
        RewardAdManager.adState = ImageTransitionState.idle
        // Waiters get NoAd after a failed fill; if no load is pending, this step is skipped.
        RewardAdManager.pendingLoad?.complete(NoAd)
        LogManager.w("AdMobReward", "handleAdFailedLoaded::adCacheDeferred empty")
        listener?.onAdLoadFailed()
        if (adType == AdType.ACTIVE_REWARD && fallbackListener != null) {
            AdManager.showRewardedAd(adType, activity, adUnitId, fallbackListener)
        }
    }

    override fun onAdLoaded(ad: RewardedAd) {
        super.onAdLoaded(ad)
        LogManager.d("AdMobReward", "Reward onAdLoaded: " + ad.getAdUnitId() + " source: " + ad.getResponseInfo().getMediationAdapterClassName())
        AdManager.onEventRewardAdFillSuccess(ad.getAdUnitId())
        RewardAdManager.adState = ImageTransitionState.idle
        // This runs before the listener is notified, so awaiting coroutines get
        // LoadedRewardedAd(ad) even if the listener throws.
        RewardAdManager.pendingLoad?.complete(LoadedRewardedAd(ad))
        LogManager.w("AdMobReward", "handleAdLoaded::adCacheDeferred complete")
        listener?.onAdLoadSucceed()
        // The paid-event handler is attached to the same ad instance that waiters have just
        // received.
        ad.setOnPaidEventListener(CallbackHandler(ad, 25))
        if (adType == AdType.ACTIVE_REWARD && fallbackListener != null) {
            AdManager.showRewardedAd(adType, activity, adUnitId, fallbackListener)
        }
    }
}
