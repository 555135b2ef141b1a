package app.reward

import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.ads.AnalyticsDefaults
import app.ads.StoreConfig
import app.ads.ImageTransitionState
import app.ads.PendingState
import app.callback.AppForeground
import app.work.ShowListener
import com.android.ad.AdManager
import com.android.ad.R
import com.android.log.LogManager
import java.util.concurrent.TimeUnit

/**
 * Shows a pre-loaded interstitial ad, handling all readiness/expiry checks first.
 * If no fresh ad is available, shows an error toast, closes the request and reloads the ad unit.
 */
internal fun StoreConfig.showInterstitial(
  activity: Activity?,
  adUnitId: String
) {
  // ── 1. Showing guard ──────────────────────────────────────────────────
  if (InterstitialAdManager.placeholderState == ImageTransitionState.none) {
    // The show path sets none while an ad is on screen, so a second request closes at once.
    val tag = "MaxInterstitial"
    LogManager.d(tag, "showInterstitial: interstitial showing")
    InterstitialAdManager.handleAdClosed(this)
    return
  }

  // ── 2. Foreground guard ───────────────────────────────────────────────
  if (!AppForeground.isInForeground()) {
    // Ads are not shown from the background; the request is closed instead.
    val tag = "MaxInterstitial"
    LogManager.d(tag, "showInterstitial: app in background")
    InterstitialAdManager.handleAdClosed(this)
    return
  }

  // ── 3. Ad readiness check ─────────────────────────────────────────────
  val loadResult = InterstitialAdManager.loadDeferred
    ?.takeIf { it.isCompleted }
    ?.let { @Suppress("UnnecessaryVariable") val d = it; d.getCompleted() }

  // Only a completed load counts; a pending load or RedeemLock falls through to the fallback.
  val ready = loadResult as? LoadedAd

  // Loads older than 55 minutes count as unavailable; one loaded 56 minutes ago goes to the
  // fallback.
  if (ready != null && System.currentTimeMillis() - ready.loadedAt < TimeUnit.MINUTES.toMillis(55)) {
    // ── 4. Show path ──────────────────────────────────────────────────
    activity?.let { act ->
      val tag = "MaxInterstitial"
      LogManager.d(tag, "handleMaxInterstitialShowed")
      if (act.isDestroyed || act.isFinishing) {
        LogManager.d(tag, "handleMaxInterstitialShowed: activity destroyed/finishing")
        InterstitialAdManager.handleAdClosed(this)
      } else {
        try {
          // Clearing first drops the load listener so only ShowListener receives show events.
          ready.ad.setListener(null)
          ready.ad.setListener(ShowListener(this, act, adUnitId))
          InterstitialAdManager.placeholderState = ImageTransitionState.none
          // Clearing the load result keeps a later request from finding this ad ready again.
          InterstitialAdManager.loadDeferred = null
          ready.ad.showAd(act)
        } catch (e: Throwable) {
          LogManager.e(tag, "handleMaxInterstitialShowed:error:${e.message}")
          InterstitialAdManager.handleAdShowFailed(adUnitId, this)
        }
      }
      return
    }
    // activity was GC'd before this branch could run
    val tag = "MaxInterstitial"
    LogManager.d(tag, "showInterstitialInternal: activity GC'd")
    InterstitialAdManager.handleAdClosed(this)
    return
  }

  // ── 5. Not ready / expired fallback ──────────────────────────────────
  if (loadResult is LoadedAd) {
    val tag = "MaxInterstitial"
    LogManager.w(tag, "showInterstitialInternal: ad expired, treating as no-fill")
  }
  val context = AnalyticsDefaults.defaultOptions.context as Context
  Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show()
  LogManager.d("MaxInterstitial", "handleNoAdAvailableClosed")
  InterstitialAdManager.showDeferred?.complete(PendingState.closed)
  // Only the first fallback fires secondaryStore; false tells timeSource the dismiss
  // callbacks did not run.
  if (!initialized) {
    secondaryStore.invoke()
    initialized = true
    enabled = false
  }
  timeSource.invoke(enabled)
  // Reloading lets a later request find a fresh ad.
  AdManager.reloadInterstitialAd(adUnitId)
}
