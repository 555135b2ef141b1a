/*
 * Builds a fresh MaxInterstitialAd for the unit, detaches and destroys the previous one held in
 * InterstitialAdManager, and stores the new one there. It then attaches the binding listener and a
 * revenue listener, and starts the load; load results come back through that listener.
 */
package app.reward

import app.ads.AnalyticsDefaults
import app.ads.ImageTransitionState
import app.listener.ActivityBindEmailBinding
import revenue.EcoPrefKey
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.log.LogManager
import com.applovin.mediation.ads.MaxInterstitialAd
import android.content.Context
import java.lang.ref.WeakReference

/**
 * Replaces the current interstitial with a fresh one for [adUnitId] and starts loading it.
 */
internal fun loadInterstitialInternal(
  adType: AdType,
  listener: OnAdListener?,
  loadListener: OnAdListener?,
  adUnitId: String,
  activityRef: WeakReference<*>
) {
  listener?.onAdLoading()
  // Any state other than none lets showInterstitial pass its showing guard.
  InterstitialAdManager.placeholderState = ImageTransitionState.fadeOut

  val logger = LogManager
  val tag = "MaxInterstitial"
  logger.d(tag, "loadInterstitialInternal: requesting ad for $adType")
  AdManager.onEventInterstitialAdRequest(adUnitId)

  val ad = MaxInterstitialAd(adUnitId, AnalyticsDefaults.defaultOptions.context as Context)
  // Clearing the old listener first keeps the destroyed ad's callbacks out of the shared state.
  InterstitialAdManager.interstitialAd?.setListener(null)
  InterstitialAdManager.interstitialAd?.destroy()
  InterstitialAdManager.interstitialAd = ad

  ad.setListener(ActivityBindEmailBinding(ad, adUnitId, activityRef, adType, listener, loadListener))
  ad.setRevenueListener(EcoPrefKey(2))

  ad.loadAd()
}
