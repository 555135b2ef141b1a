/*
 * Handles a closed rewarded ad by showing a toast, releasing any caller waiting on the pending
 * show and moving the shared RewardAdManager state to fadeIn, then running primaryStore and
 * enabling the config once before passing its enabled flag to timeSource.
 */
package ads.loader

import android.widget.Toast
import ads.loader.AdResult
import app.ads.ImageTransitionState
import app.ads.PendingState
import app.ads.AnalyticsDefaults
import android.content.Context
import app.ads.StoreConfig
import com.android.ad.R
import com.android.log.LogManager

private const val TAG = "AdMobReward"

class RewardClosedAction(private val config: StoreConfig) {

    suspend operator fun invoke() {
        Toast.makeText(AnalyticsDefaults.defaultOptions.context as Context, R.string.no_ad_reward_toast, Toast.LENGTH_SHORT).show()
        RewardAdManager.adState = ImageTransitionState.none
        RewardAdManager.pendingShow?.complete(PendingState.DONE)
        LogManager.d(TAG, "handleAdFreedClosed")
        RewardAdManager.adState = ImageTransitionState.fadeIn
        // The initialized flag keeps primaryStore to the first call, and later calls only repeat
        // timeSource with the stored flag.
        if (!config.initialized) {
            config.primaryStore()
            config.enabled = true
            config.initialized = true
        }
        config.timeSource(config.enabled)
    }
}
