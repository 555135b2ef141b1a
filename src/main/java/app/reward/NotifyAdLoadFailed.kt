package app.reward

import android.app.Activity
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener

/**
 * Reports a failed load to [listener], completes the pending load when not preloading,
 * and hands an [AdType.ACTIVE_INTERSTITIAL] request on to [AdManager.showInterstitialAd].
 */
internal fun notifyAdLoadFailed(
  listener: OnAdListener?,
  preload: Boolean,
  adType: AdType,
  showListener: OnAdListener?,
  activity: Activity,
  adUnitId: String
) {
  listener?.onAdLoading()
  listener?.onAdLoadFailed()
  // Preloads leave the pending load open; otherwise anyone in awaitCachedAdLoad resumes with
  // RedeemLock.
  if (!preload) InterstitialAdManager.loadDeferred?.complete(RedeemLock)
  if (adType == AdType.ACTIVE_INTERSTITIAL) {
    // Only active requests with a show listener go on to show.
    showListener?.let { AdManager.showInterstitialAd(adType, activity, adUnitId, it) }
  }
}
