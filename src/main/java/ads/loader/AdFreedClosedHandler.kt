package ads.loader

import android.widget.Toast
import app.ads.AnalyticsDefaults
import android.content.Context
import app.ads.ImageTransitionState
import app.ads.PendingState
import app.ads.StoreConfig
import com.android.ad.R
import com.android.log.LogManager

/**
 * Handles closing when the user is ad-free.
 *
 * Shows the reward toast, completes
 * InterstitialAdHelper.showDeferred,
 * resets the show state and reports the result through [StoreConfig].
 */
internal class AdFreedClosedHandler(
    private val state: StoreConfig
) {
    suspend operator fun invoke() {
        Toast.makeText(AnalyticsDefaults.defaultOptions.context as Context, R.string.no_ad_reward_toast, Toast.LENGTH_SHORT).show()
        InterstitialAdHelper.pendingRequest = ImageTransitionState.none
        // Releases any caller waiting on the ad-free show; a deferred that is already completed
        // stays unchanged.
        InterstitialAdHelper.showDeferred?.complete(PendingState.DONE)

        LogManager.d("AdMobInterstitial", "handleAdFreedClosed")

        InterstitialAdHelper.pendingRequest = ImageTransitionState.fadeIn

        // Only the first completion initializes and enables the state; later calls just report the
        // stored enabled flag.
        if (!state.initialized) {
            state.primaryStore()
            state.enabled = true
            state.initialized = true
        }
        state.timeSource(state.enabled)
    }
}
