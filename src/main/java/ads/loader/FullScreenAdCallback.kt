/*
 * Receives full-screen events for one shown ad and sends them to interstitial handling when kind
 * is 0, or to rewarded handling otherwise. On dismiss, the interstitial branch resets
 * InterstitialAdHelper's shared pendingRequest and cacheDeferred, settles the show callback,
 * completes the show deferred with closed, and asks AdManager to reload. The rewarded branch
 * resets RewardAdManager state and posts a RewardCallbackTask to the main thread. A failed show
 * logs, reports an event and hands off to the matching manager's handleAdShowFailed. A successful
 * show only logs and reports.
 */
package ads.loader

import app.ads.StoreConfig
import app.ads.ImageTransitionState
import app.ads.PendingState

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.android.ad.AdManager
import com.android.log.LogManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

import java.lang.ref.WeakReference

// kind 0 handles interstitial ads, any other value handles rewarded ads
internal class FullScreenAdCallback(
    private val adUnitId: String,
    private val activityRef: WeakReference<Activity>,
    private val showCallback: StoreConfig,
    private val kind: Int,
) : FullScreenContentCallback() {
    /**
     * In this class, only the interstitial dismiss completes the show deferred or requests a
     * reload. A failed show goes through handleAdShowFailed instead.
     */
    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                super.onAdDismissedFullScreenContent()
                LogManager.d("AdMobInterstitial", "Interstitial dismiss")
                LogManager.d("AdMobInterstitial", "handleAdShowSucceedClosed")
                // Sets pendingRequest back to fadeIn. It is the same value the load callbacks set,
                // after loadInterstitialInternal set fadeOut when the request started.
                InterstitialAdHelper.pendingRequest = ImageTransitionState.fadeIn
                // From here on awaitCachedAdState returns NoAd until a new load sets a
                // deferred.
                InterstitialAdHelper.cacheDeferred = null
                // This guard runs the rewarded action once per show. A dismiss with no earlier success
                // still counts as success.
                if (!showCallback.initialized) {
                    showCallback.primaryStore()
                    showCallback.initialized = true
                    showCallback.enabled = true
                }
                // fallbackStore runs on every dismiss, whether or not the guard above ran.
                showCallback.fallbackStore()
                // Passes the recorded outcome, after the close event.
                showCallback.timeSource(showCallback.enabled)
                // Completing with closed resumes coroutines waiting in awaitShowResult. A null
                // deferred skips this, and a deferred that is already completed ignores it.
                InterstitialAdHelper.showDeferred?.complete(PendingState.closed)
                // The reload is requested only after cacheDeferred was cleared above.
                AdManager.reloadInterstitialAd(adUnitId)
            }
            else -> {
                super.onAdDismissedFullScreenContent()
                LogManager.d("AdMobReward", "Reward dismiss")
                LogManager.d("AdMobReward", "handleAdShowSucceedClosed")
                RewardAdManager.adState = ImageTransitionState.fadeIn
                RewardAdManager.pendingLoad = null
                // The task is posted to the main looper, so it runs as a separate main-thread
                // message rather than inside this callback. It is given 0 as its third argument.
                Handler(Looper.getMainLooper()).post(RewardCallbackTask(showCallback, adUnitId, 0))
            }
        }
    }

    /**
     * Each branch logs and reports the error message, then passes the show callback to its own
     * manager's handleAdShowFailed.
     */
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        when (kind) {
            0 -> {
                super.onAdFailedToShowFullScreenContent(error)
                LogManager.e("AdMobInterstitial", "Interstitial failed to show: " + error.message)
                AdManager.onEventInterstitialAdShowFail(adUnitId, error.message)
                InterstitialAdHelper.handleAdShowFailed(adUnitId, showCallback)
            }
            else -> {
                super.onAdFailedToShowFullScreenContent(error)
                LogManager.e("AdMobReward", "Reward failed to show: " + error.message)
                AdManager.onEventRewardAdShowFail(adUnitId, error.message)
                RewardAdManager.handleAdShowFailed(adUnitId, showCallback)
            }
        }
    }

    /**
     * A successful show only logs and reports an event. The show callback and the shared state are
     * left for the dismiss handler.
     */
    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                super.onAdShowedFullScreenContent()
                LogManager.d("AdMobInterstitial", "Interstitial show")
                AdManager.onEventInterstitialAdShowSuccess(adUnitId)
            }
            else -> {
                super.onAdShowedFullScreenContent()
                LogManager.d("AdMobReward", "Reward show")
                AdManager.onEventRewardAdShowSuccess(adUnitId)
            }
        }
    }
}
