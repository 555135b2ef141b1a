/*
 * Receives show-phase callbacks for a rewarded ad. A display failure is reported and passed to
 * MaxRewardManager.onShowFailedClosed. Hiding the ad sets adState to fadeIn, clears loadedAd and
 * posts a RewardCallbackTask to the main thread. A user reward runs the StoreConfig's primary
 * store at most once. Load callbacks and clicks are ignored.
 */
package app.reward

import ads.loader.RewardCallbackTask
import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.ads.ImageTransitionState
import app.ads.StoreConfig
import com.android.ad.AdManager
import com.android.log.LogManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

internal class RewardShowListener(
    private val rewardState: StoreConfig,
    activity: Activity,
    private val adUnitId: String
) : MaxRewardedAdListener {

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        LogManager.e("MaxReward", "Reward failed to show: ${error.message}")
        AdManager.onEventRewardAdShowFail(adUnitId, error.message)
        MaxRewardManager.onShowFailedClosed(adUnitId, rewardState)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        LogManager.d("MaxReward", "Reward show")
        AdManager.onEventRewardAdShowSuccess(adUnitId)
    }

    override fun onAdHidden(ad: MaxAd) {
        LogManager.d("MaxReward", "Reward dismiss")
        LogManager.d("MaxReward", "handleAdShowSucceedClosed")
        MaxRewardManager.adState = ImageTransitionState.fadeIn
        MaxRewardManager.loadedAd = null
        // Posting to the main looper instead of running inline makes the task execute after this
        // callback returns, on the main thread.
        Handler(Looper.getMainLooper()).post(RewardCallbackTask(rewardState, adUnitId, 1))
    }

    override fun onAdLoadFailed(failedId: String, error: MaxError) {}

    override fun onAdLoaded(ad: MaxAd) {}

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        // The initialized flag stops primaryStore from running twice if the reward callback
        // repeats. Unlike NoAdRewardToastLambda, this path does not call timeSource.
        if (!rewardState.initialized) {
            rewardState.primaryStore.invoke()
            rewardState.enabled = true
            rewardState.initialized = true
            LogManager.d("MaxReward", "showReward: onAdRewardSucceed")
        }
    }
}
