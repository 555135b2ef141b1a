package app.reward

import android.app.Activity
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener

/**
 * Reports a successful load to [listener] (onAdLoading, onAdLoadSucceed), completes the pending
 * load when not preloading, then chains showInterstitialAd for [AdType.ACTIVE_INTERSTITIAL] requests.
 */
internal fun notifyAdLoadSucceed(
  listener: OnAdListener?,
  preload: Boolean,
  adType: AdType,
  showListener: OnAdListener?,
  activity: Activity,
  adUnitId: String
) {
  listener?.onAdLoading()
  listener?.onAdLoadSucceed()
  // Skipped for preloads, so the pending load stays open for awaitCachedAdLoad.
  if (!preload) InterstitialAdManager.loadDeferred?.complete(RedeemLock)
  if (adType == AdType.ACTIVE_INTERSTITIAL) {
    // Active requests chain straight into showing, and only when a show listener was given.
    showListener?.let { AdManager.showInterstitialAd(adType, activity, adUnitId, it) }
  }
}
