/*
 * Tries to show a completed, unexpired rewarded ad for one placement after checking the shared
 * state, foreground status and activity. Most failed checks go to RewardAdManager.handleAdClosed.
 * A missing or expired ad releases the pending show, initializes the config through secondaryStore
 * with enabled false if needed, and requests a reload. On success it marks the state as showing,
 * consumes pendingLoad and attaches a FullScreenAdCallback before showing.
 */
package ads.loader

import android.app.Activity
import android.widget.Toast
import ads.loader.AdResult
import app.ads.ImageTransitionState
import app.ads.PendingState
import app.ads.AnalyticsDefaults
import android.content.Context
import app.ads.StoreConfig
import app.callback.AppForeground
import app.callback.CallbackHandler
import com.android.ad.AdManager
import com.android.ad.R
import com.android.log.LogManager
import java.lang.ref.WeakReference

private const val TAG = "AdMobReward"

class RewardShowAction(private val config: StoreConfig, private val activity: Activity?, private val placement: String) {

    suspend operator fun invoke() {
        // Check if ad is already showing
        if (RewardAdManager.adState == ImageTransitionState.none) {
            LogManager.d(TAG, "showRewardInternal: reward showing")
            // The none state is what this action sets just before showing, so a second call while
            // an ad is up ends here.
            RewardAdManager.handleAdClosed(config)
            return
        }

        val app = AnalyticsDefaults.defaultOptions

        // Check if app is in foreground
        if (!AppForeground.isInForeground()) {
            LogManager.d(TAG, "showRewardInternal: app in background")
            RewardAdManager.handleAdClosed(config)
            return
        }

        // Only a load that has already finished is used
        var wrapper = RewardAdManager.pendingLoad?.takeIf { it.isCompleted }?.getCompleted() as? LoadedRewardedAd

        // Check if ad is expired (55 minutes = 3300000ms)
        val isExpired = wrapper != null && System.currentTimeMillis() - wrapper.loadedAt >= 3300000L
        // For example, an ad loaded 3,400,000 ms ago is at least 3,300,000 ms old and takes the
        // no-fill path below, while one loaded 3,299,999 ms ago is still shown.
        if (isExpired) LogManager.w(TAG, "showRewardInternal: ad expired, treating as no-fill")

        // If no valid ad wrapper, handle no ad available
        if (wrapper == null || isExpired) {
            Toast.makeText(app.context as Context, R.string.network_error, Toast.LENGTH_SHORT).show()


            val adPlacement = placement
            val cfg = config
            LogManager.d(TAG, "handleNoAdAvailableClosed")
            // The pending show is completed here rather than in handleAdClosed, so any waiting
            // caller resumes even though nothing was shown.
            RewardAdManager.pendingShow?.complete(PendingState.DONE)
            // Unlike the closed path, first-time setup here uses secondaryStore and leaves the
            // config disabled.
            if (!cfg.initialized) {
                cfg.secondaryStore()
                cfg.initialized = true
                cfg.enabled = false
            }
            cfg.timeSource(cfg.enabled)
            // A reload is requested so that a later show has a fresh ad instead of the missing or
            // expired one.
            AdManager.reloadRewardedAd(adPlacement)
            return
        }

        val ad = wrapper.ad

        // Check if activity is available
        if (activity == null) {
            LogManager.d(TAG, "showRewardInternal: activity GC'd")
            RewardAdManager.handleAdClosed(config)
            return
        }

        val adPlacement = placement
        val act = activity
        val cfg = config
        LogManager.d(TAG, "handleAdmobRewardShowed")

        // Showing a full-screen ad needs a live activity, so a destroyed or finishing one is
        // treated like a closed ad.
        if (act.isDestroyed || act.isFinishing) {
            LogManager.d(TAG, "handleAdmobRewardShowed: activity destroyed/finishing")
            RewardAdManager.handleAdClosed(cfg)
            return
        }

        try {
            // Setting none first makes calls that overlap the show take the early return.
            RewardAdManager.adState = ImageTransitionState.none
            // Clearing pendingLoad consumes the ad, so later calls cannot show the same instance
            // again.
            RewardAdManager.pendingLoad = null;

            // Set full screen callback
            val weakActivity = WeakReference(act)
            // The activity is held weakly so the callback does not keep it alive after it
            // finishes.
            ad.fullScreenContentCallback = FullScreenAdCallback(adPlacement, weakActivity, cfg, 1)

            // Show the ad
            ad.show(act, CallbackHandler(cfg, 24))

        } catch (e: Throwable) {
            LogManager.e(TAG, "handleAdmobRewardShowed:error:" + e.message)
            // Any throw from setting the callback or from show goes through the show-failed
            // handler with this placement.
            RewardAdManager.handleAdShowFailed(adPlacement, cfg)
        }
    }
}
