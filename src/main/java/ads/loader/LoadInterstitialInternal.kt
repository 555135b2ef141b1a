/*
 * Starts an interstitial load. It notifies the listener, sets pendingRequest to fadeOut until
 * InterstitialLoadCallback sets it back, reports a request event, and builds the request for
 * adType from AdProductManager. The activity is read from the weak reference once, so the callback
 * keeps it, or null if it was already collected.
 */
package ads.loader

import app.ads.AnalyticsDefaults
import app.ads.ImageTransitionState

import android.app.Activity
import android.content.Context

import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.ad.adproduct.AdProductManager
import com.android.log.LogManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd

import java.lang.ref.WeakReference

internal fun loadInterstitialInternal(
    listener: OnAdListener?,
    adType: AdType,
    adUnitId: String,
    activityRef: WeakReference<Activity?>,
    fallbackListener: OnAdListener?,
) {
    listener?.onAdLoading()
    InterstitialAdHelper.pendingRequest = ImageTransitionState.fadeOut
    LogManager.d("AdMobInterstitial", "loadInterstitialInternal: requesting ad for $adType")
    AdManager.onEventInterstitialAdRequest(adUnitId)
    val adRequest: AdRequest = AdProductManager.getProduct().getAdRequest(adType)
    // Loads with the shared context from AnalyticsDefaults, not the activity. The cast throws if
    // that value is null.
    InterstitialAd.load(
        AnalyticsDefaults.defaultOptions.context as Context,
        adUnitId,
        adRequest,
        InterstitialLoadCallback(
            adType,
            activityRef.get(),
            adUnitId,
            listener,
            fallbackListener,
        ),
    )
}
