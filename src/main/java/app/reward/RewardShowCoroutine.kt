package app.reward

import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.ads.AnalyticsDefaults
import app.ads.ImageTransitionState
import app.ads.PendingState
import app.ads.StoreConfig
import app.callback.AppForeground
import com.android.ad.AdManager
import com.android.ad.R
import com.android.log.LogManager
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * Coroutine responsible for displaying a rewarded ad.
 * Checks the show state, app foreground state and ad freshness, then shows the ad.
 * Falls through to no-ad-available if no ad is loaded or the ad is stale.
 *
 * @param callbacks Ad lifecycle callbacks.
 * @param activity Current activity reference.
 * @param adUnitId Ad unit identifier.
 */
internal class RewardShowCoroutine(
    private val callbacks: StoreConfig,
    private val activity: Activity?,
    private val adUnitId: String,
) {
    /** Executes the show logic. */
    fun run() {
        if (MaxRewardManager.adState == ImageTransitionState.none) {
            LogManager.d(TAG, "showRewardInternal: reward showing")
            MaxRewardManager.onAdClosed(callbacks)
            return
        }
        val foreground = AnalyticsDefaults.defaultOptions
        if (!AppForeground.isInForeground()) {
            LogManager.d(TAG, "showRewardInternal: app in background")
            MaxRewardManager.onAdClosed(callbacks)
            return
        }
        // A load still in progress counts as no ad; getCompleted is only reached once the load has
        // completed.
        val loaded =
            MaxRewardManager.loadedAd
                ?.takeIf { it.isCompleted }
                ?.getCompleted()
        if (loaded is LoadedRewardedAd &&
            System.currentTimeMillis() - loaded.loadedAt < AD_TTL_MS
        ) {
            if (activity != null) {
                handleMaxRewardShowed(loaded.ad, activity)
                return
            }
            LogManager.d(TAG, "showRewardInternal: activity GC'd")
            MaxRewardManager.onAdClosed(callbacks)
            return
        }
        if (loaded is LoadedRewardedAd) {
            LogManager.w(TAG, "showRewardInternal: ad expired, treating as no-fill")
        }
        Toast.makeText(foreground.context as Context, R.string.network_error, Toast.LENGTH_SHORT).show()
        handleNoAdAvailableClosed()
    }

    private fun handleMaxRewardShowed(ad: MaxRewardedAd, activity: Activity) {
        LogManager.d(TAG, "handleMaxRewardShowed")
        if (activity.isDestroyed || activity.isFinishing) {
            LogManager.d(TAG, "handleMaxRewardShowed: activity destroyed/finishing")
            MaxRewardManager.onAdClosed(callbacks)
            return
        }
        try {
            ad.setListener(null)
            ad.setListener(RewardShowListener(callbacks, activity, adUnitId))
            // State is set and the cached ad cleared before showAd, so a second run during this
            // show takes the already-showing branch and never shows the same ad twice.
            MaxRewardManager.adState = ImageTransitionState.none
            MaxRewardManager.loadedAd = null
            ad.showAd(activity)
        } catch (e: Throwable) {
            LogManager.e(TAG, "handleMaxRewardShowed:error:${e.message}")
            MaxRewardManager.onShowFailedClosed(adUnitId, callbacks)
        }
    }

    private fun handleNoAdAvailableClosed() {
        LogManager.d(TAG, "handleNoAdAvailableClosed")
        // Complete any waiting result first so its waiter is not left suspended.
        MaxRewardManager.showCompleted?.complete(PendingState.closed)
        // Report the close only once, without a reward
        if (!callbacks.initialized) {
            callbacks.secondaryStore()
            callbacks.initialized = true
            callbacks.enabled = false
        }
        // onFinish runs on every call, passing the reward flag from any earlier close.
        callbacks.timeSource(callbacks.enabled)
        // Reload after a no-fill or expiry so a later show can find an ad.
        AdManager.reloadRewardedAd(adUnitId)
    }

    private companion object {
        const val TAG = "MaxReward"

        /** Maximum age of a loaded ad before it is treated as expired. */
        const val AD_TTL_MS = 3_300_000L
    }
}
