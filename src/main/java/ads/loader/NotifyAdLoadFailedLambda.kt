/*
 * Returns a coroutine block that reports a failed load to a listener. For ACTIVE_REWARD with a
 * non-null rewardListener, it still asks AdManager to show a rewarded ad.
 */
package ads.loader

import android.app.Activity
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import kotlinx.coroutines.CoroutineScope

fun notifyAdLoadFailed(
    listener: OnAdListener?,
    silent: Boolean,
    adType: AdType,
    rewardListener: OnAdListener?,
    activity: Activity?,
    adUnitId: String
): suspend CoroutineScope.() -> Unit = {
    listener?.onAdLoading()
    listener?.onAdLoadFailed()
    if (!silent) {
        // Unless silent, this releases any coroutine suspended in awaitCachedRewardAd, which then
        // returns NoAd.
        RewardAdManager.pendingLoad?.complete(NoAd)
    }
    if (adType == AdType.ACTIVE_REWARD) {
        rewardListener?.let { AdManager.showRewardedAd(adType, activity, adUnitId, it) }
    }
}
