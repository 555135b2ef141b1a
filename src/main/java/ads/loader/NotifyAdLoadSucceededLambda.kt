/*
 * Returns a coroutine block that reports a successful load to a listener. For ACTIVE_REWARD with a
 * non-null rewardListener, it asks AdManager to show the rewarded ad.
 */
package ads.loader

import android.app.Activity
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import kotlinx.coroutines.CoroutineScope

fun notifyAdLoadSucceeded(
    listener: OnAdListener?,
    silent: Boolean,
    adType: AdType,
    rewardListener: OnAdListener?,
    activity: Activity?,
    adUnitId: String
): suspend CoroutineScope.() -> Unit = {
    listener?.onAdLoading()
    listener?.onAdLoadSucceed()
    if (!silent) {
        // Unless silent, this settles any pending load so awaitCachedRewardAd callers resume; here
        // they receive NoAd.
        RewardAdManager.pendingLoad?.complete(NoAd)
    }
    if (adType == AdType.ACTIVE_REWARD) {
        rewardListener?.let { AdManager.showRewardedAd(adType, activity, adUnitId, it) }
    }
}
