/*
 * Decides, each time it is invoked, whether the cached interstitial can be shown now, checking a
 * show is not already under way, the app is in the foreground, the cached load has finished with a
 * fresh LoadedAd, and the activity is alive. A failed guard goes to
 * InterstitialAdHelper.handleAdDisallowed, and an exception while showing goes to
 * handleAdShowFailed. With no fresh ad, it shows the network-error toast, completes showDeferred,
 * records the result through StoreConfig and starts a reload.
 */
package ads.loader

import android.app.Activity
import android.widget.Toast
import app.ads.AnalyticsDefaults
import android.content.Context
import app.ads.ImageTransitionState
import app.ads.PendingState
import app.ads.StoreConfig
import app.callback.AppForeground
import com.android.ad.AdManager
import com.android.ad.R
import com.android.log.LogManager
import java.lang.ref.WeakReference

/**
 * Shows the cached interstitial ad if it is loaded, not expired and the
 * activity is still usable; otherwise reports that no ad was available
 * and reloads the ad unit.
 */
internal class ShowInterstitialAction(
    private val state: StoreConfig,
    private val activity: Activity?,
    private val adUnitId: String,
) {
    suspend operator fun invoke() {
        // pendingRequest is set to none just before an ad is shown, so this guard stops a second
        // overlapping show.
        if (InterstitialAdHelper.pendingRequest == ImageTransitionState.none) {
            LogManager.d("AdMobInterstitial", "showInterstitial: interstitial showing")
            InterstitialAdHelper.handleAdDisallowed(state)
            return
        }
        if (!AppForeground.isInForeground()) {
            LogManager.d("AdMobInterstitial", "showInterstitial: app in background")
            InterstitialAdHelper.handleAdDisallowed(state)
            return
        }
        // Take the cached ad only if its loading has already finished.
        val deferred = InterstitialAdHelper.cacheDeferred
        // getCompleted is only safe on a completed deferred, so an absent or still-loading cache
        // yields null.
        val maybeAd = if (deferred?.isCompleted == true) deferred.getCompleted() else null
        // A loaded ad is usable for 55 minutes.
        if (maybeAd is LoadedAd &&
            System.currentTimeMillis() - maybeAd.loadedAt < 3300000L
        ) {
            val activityUnwrapped = activity
            if (activityUnwrapped != null) {
                LogManager.d("AdMobInterstitial", "handleAdmobInterstitialShowed")
                if (activityUnwrapped.isDestroyed || activityUnwrapped.isFinishing) {
                    LogManager.d("AdMobInterstitial", "handleAdmobInterstitialShowed: activity destroyed/finishing")
                    InterstitialAdHelper.handleAdDisallowed(state)
                } else {
                    try {
                        // Clearing the pending request and the cache before show() means this ad
                        // cannot be shown twice, even if show() throws.
                        InterstitialAdHelper.pendingRequest = ImageTransitionState.none
                        InterstitialAdHelper.cacheDeferred = null
                        val activityRef = WeakReference(activityUnwrapped)
                        // The callback has to be set before show().
                        maybeAd.ad.fullScreenContentCallback = FullScreenAdCallback(adUnitId, activityRef, state, 0)
                        maybeAd.ad.show(activityUnwrapped)
                    } catch (e: Throwable) {
                        LogManager.e("AdMobInterstitial", "handleAdmobInterstitialShowed:error:${e.message}")
                        InterstitialAdHelper.handleAdShowFailed(adUnitId, state)
                    }
                }
            } else {
                LogManager.d("AdMobInterstitial", "showInterstitialInternal: activity GC'd")
                InterstitialAdHelper.handleAdDisallowed(state)
            }
            return
        } else if (maybeAd is LoadedAd) {
            LogManager.w("AdMobInterstitial", "showInterstitialInternal: ad expired, treating as no-fill")
        }
        // No usable ad available.
        Toast.makeText(AnalyticsDefaults.defaultOptions.context as Context, R.string.network_error, Toast.LENGTH_SHORT).show()
        LogManager.d("AdMobInterstitial", "handleNoAdAvailableClosed")
        InterstitialAdHelper.showDeferred?.complete(PendingState.DONE)

        // Only the first recorded outcome sets enabled, here to false; later calls keep whatever
        // value was stored earlier.
        if (!state.initialized) { state.secondaryStore(); state.initialized = true; state.enabled = false }
        state.timeSource(state.enabled)

        // Trigger a fresh load for next time.
        AdManager.reloadInterstitialAd(adUnitId)
    }
}
