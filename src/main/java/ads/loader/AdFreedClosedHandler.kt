package ads.loader

import android.widget.Toast
import app.ads.ApplicationProvider
import app.ads.InterstitialShowState
import app.ads.PendingState
import app.ads.StoreConfig
import com.android.ad.R
import com.android.log.LogManager

/**
 * Handles closing when the user is ad-free.
 *
 * Shows the reward toast, completes
 * AdMobInterstitialManager.adFreedInterstitialShowCompletableDeferred,
 * resets the show state and reports the result through [StoreConfig].
 */
internal class AdFreedClosedHandler(
    private val state: StoreConfig
) {
    suspend operator fun invoke() {
        Toast.makeText(ApplicationProvider.application.context, R.string.no_ad_reward_toast, Toast.LENGTH_SHORT).show()
        AdMobInterstitialManager.showState = InterstitialShowState.SHOWING
        // Releases any caller waiting on the ad-free show; a deferred that is already completed
        // stays unchanged.
        AdMobInterstitialManager.adFreedInterstitialShowCompletableDeferred?.complete(PendingState.DONE)

        LogManager.d("AdMobInterstitial", "handleAdFreedClosed")

        AdMobInterstitialManager.showState = InterstitialShowState.IDLE

        // Only the first completion initializes and enables the state; later calls just report the
        // stored enabled flag.
        if (!state.initialized) {
            state.markInitialized()
            state.enabled = true
            state.initialized = true
        }
        state.onComplete(state.enabled)
    }
}
