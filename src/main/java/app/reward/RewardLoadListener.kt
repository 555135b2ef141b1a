/*
 * Receives load-phase callbacks for the rewarded ad that LoadRewardLambda starts loading. Each
 * load outcome reports an analytics event, sets adState to fadeIn, completes
 * MaxRewardManager.loadedAd and notifies the loading listener. A successful load completes it with
 * the wrapped ad and a failed one with RedeemLock. For ACTIVE_REWARD with a reward listener, both
 * outcomes then call AdManager.showRewardedAd. Display events are only reported, and clicks, hides
 * and rewards are ignored.
 */
package app.reward

import android.app.Activity
import app.ads.ImageTransitionState
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.log.LogManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import java.lang.ref.WeakReference

internal class RewardLoadListener(
    private val rewardedAd: MaxRewardedAd,
    private val adUnitId: String,
    private val activityRef: WeakReference<Activity?>,
    private val adType: AdType,
    private val loadingListener: OnAdListener?,
    private val rewardListener: OnAdListener?
) : MaxRewardedAdListener {
    override fun onAdClicked(ad: MaxAd) {}

    /**
     * Display failures are only logged and reported here; no deferred is completed on this path.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        LogManager.e("MaxReward", "Reward failed to show: ${error.message}")
        AdManager.onEventRewardAdShowFail(adUnitId, error.message)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        LogManager.d("MaxReward", "Reward show")
        AdManager.onEventRewardAdShowSuccess(adUnitId)
    }

    override fun onAdHidden(ad: MaxAd) {}

    override fun onAdLoadFailed(failedId: String, error: MaxError) {
        LogManager.e("MaxReward", "Reward onAdLoadFailed: ${error.message}")
        AdManager.onEventRewardAdFillFail(adUnitId, error.message)
        // The activity comes from a weak reference and may already be null; it is passed on to
        // showRewardedAd as it is.
        val activity = activityRef.get()
        MaxRewardManager.adState = ImageTransitionState.fadeIn
        // A failed load still completes the waiter, with RedeemLock, so nothing waits
        // forever for an ad.
        MaxRewardManager.loadedAd?.complete(RedeemLock)
        LogManager.w("MaxReward", "handleAdFailedLoaded::adCacheDeferred empty")
        loadingListener?.onAdLoadFailed()
        // The show call is still made after a failed load, so an ACTIVE_REWARD request continues
        // to the show step even without a loaded ad.
        if (adType == AdType.ACTIVE_REWARD && rewardListener != null) {
            AdManager.showRewardedAd(adType, activity, adUnitId, rewardListener)
        }
    }

    override fun onAdLoaded(ad: MaxAd) {
        LogManager.d("MaxReward", "Reward onAdLoaded: ${ad.adUnitId} source: ${ad.networkName}")
        AdManager.onEventRewardAdFillSuccess(ad.adUnitId)
        val activity = activityRef.get()
        MaxRewardManager.adState = ImageTransitionState.fadeIn
        // The waiter receives the same MaxRewardedAd instance this listener was built with,
        // wrapped in LoadedRewardedAd.
        MaxRewardManager.loadedAd?.complete(LoadedRewardedAd(rewardedAd))
        LogManager.w("MaxReward", "handleAdLoaded::adCacheDeferred complete")
        loadingListener?.onAdLoadSucceed()
        if (adType == AdType.ACTIVE_REWARD && rewardListener != null) {
            AdManager.showRewardedAd(adType, activity, adUnitId, rewardListener)
        }
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {}
}
