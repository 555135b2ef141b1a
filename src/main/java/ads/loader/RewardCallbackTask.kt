package ads.loader

import app.ads.PendingState
import app.ads.StoreConfig
import app.reward.MaxRewardManager
import com.android.ad.AdManager

/**
 * Runs after a rewarded ad closed (kind 0: AdMob, 1: MAX): releases the show lock, reports the show
 * as not rewarded unless the reward already came, sends the close event and the finish callback,
 * then loads the next ad.
 */
class RewardCallbackTask(
    private val config: StoreConfig,
    private val adUnitId: String,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 0) RewardAdManager.pendingShow?.complete(PendingState.closed)
        else MaxRewardManager.showCompleted?.complete(PendingState.closed)
        if (!config.initialized) {
            config.secondaryStore()
            config.initialized = true
            config.enabled = false
        }
        config.fallbackStore()
        config.timeSource(config.enabled)
        AdManager.reloadRewardedAd(adUnitId)
    }
}
