package ads.loader

import android.widget.Toast
import ads.loader.AdResult
import ads.loader.AdState
import app.ads.MinContentProvider
import app.ads.StoreConfig
import com.android.ad.R
import com.android.log.LogManager

private const val TAG = "AdMobReward"

class RewardClosedAction(private val config: StoreConfig) {

    suspend operator fun invoke() {
        Toast.makeText(MinContentProvider.app.context, R.string.no_ad_reward_toast, Toast.LENGTH_SHORT).show()
        RewardAdManager.adState = AdState.NONE
        RewardAdManager.pendingShow?.complete(AdResult.Skipped)
        LogManager.d(TAG, "handleAdFreedClosed")
        RewardAdManager.adState = AdState.HOMEPAGE_BANNER
        // Only the first close for this config runs primaryStore and turns enabled on. Later calls
        // leave enabled as it was.
        if (!config.handled) {
            config.primaryStore()
            config.enabled = true
            config.handled = true
        }
        // Runs on every close, including repeats, with the current enabled value.
        config.timeSource(config.enabled)
    }
}
