/*
 * Reports a successful load to the loading listener, as onAdLoading followed by onAdLoadSucceed.
 * It releases loadedAd waiters with RedeemLock unless notifyCompletion is set. For ACTIVE_REWARD
 * with a reward listener, it then asks AdManager to show the rewarded ad.
 */
package app.reward

import android.app.Activity
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener

internal class ShowRewardSuccessLambda(
    private val loadingListener: OnAdListener?,
    private val notifyCompletion: Boolean,
    private val adType: AdType,
    private val rewardListener: OnAdListener?,
    private val activity: Activity,
    private val placementId: String
) {
    suspend operator fun invoke() {
        loadingListener?.onAdLoading()
        loadingListener?.onAdLoadSucceed()

        // Waiters on loadedAd are released with RedeemLock instead of an ad.
        if (!notifyCompletion) {
            MaxRewardManager.loadedAd?.complete(RedeemLock)
        }

        // Only ACTIVE_REWARD goes on to the show call; the listener has already been notified
        // either way.
        if (adType != AdType.ACTIVE_REWARD) return

        rewardListener?.let {
            AdManager.showRewardedAd(adType, activity, placementId, it)
        }
    }
}
