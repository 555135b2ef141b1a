/*
 * Shows the no-ad-reward toast, completes MaxRewardManager.showCompleted with PendingState.freed,
 * sets adState to none and then fadeIn, and runs the StoreConfig callbacks.
 */
package app.reward

import android.content.Context
import android.widget.Toast
import app.ads.AnalyticsDefaults
import app.ads.ImageTransitionState
import app.ads.PendingState
import app.ads.StoreConfig
import com.android.ad.R
import com.android.log.LogManager

internal class NoAdRewardToastLambda(private val rewardState: StoreConfig) {
    suspend operator fun invoke() {
        Toast.makeText(
            AnalyticsDefaults.defaultOptions.context as Context,
            R.string.no_ad_reward_toast,
            Toast.LENGTH_SHORT
        ).show()

        MaxRewardManager.adState = ImageTransitionState.none

        // 通知一下，不用再等待广告关闭
        MaxRewardManager.showCompleted?.complete(PendingState.freed)

        LogManager.d("MaxReward", "handleAdFreedClosed")

        MaxRewardManager.adState = ImageTransitionState.fadeIn

        // The initialized flag lets primaryStore run at most once per StoreConfig, and enabled is
        // set to true along with it. The timeSource callback runs on every call with the current
        // enabled value.
        if (!rewardState.initialized) {
            rewardState.primaryStore.invoke()
            rewardState.enabled = true
            rewardState.initialized = true
        }
        rewardState.timeSource.invoke(rewardState.enabled)
    }
}
