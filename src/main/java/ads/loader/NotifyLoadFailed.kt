/*
 * Reports a failed load without making a request. The listener receives onAdLoading and then
 * onAdLoadFailed, and cache waiters get NoAd unless synchronousResult is true. An active
 * interstitial with a fallback listener is still shown.
 */
package ads.loader

import android.app.Activity

import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener

internal fun notifyLoadFailed(
    listener: OnAdListener?,
    synchronousResult: Boolean,
    adType: AdType,
    fallbackListener: OnAdListener?,
    activity: Activity?,
    adUnitId: String,
) {
    listener?.onAdLoading()
    listener?.onAdLoadFailed()
    if (!synchronousResult) {
        InterstitialAdHelper.cacheDeferred?.complete(NoAd)
    }
    if (adType == AdType.ACTIVE_INTERSTITIAL) {
        fallbackListener?.let { AdManager.showInterstitialAd(adType, activity, adUnitId, it) }
    }
}
