package ads.loader

import android.app.Activity

import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener

/**
 * Reports a successful load without any request, calling onAdLoading before onAdLoadSucceed.
 */
internal fun notifyLoadSucceeded(
    listener: OnAdListener?,
    synchronousResult: Boolean,
    adType: AdType,
    fallbackListener: OnAdListener?,
    activity: Activity?,
    adUnitId: String,
) {
    listener?.onAdLoading()
    listener?.onAdLoadSucceed()
    // When the result is not synchronous, cache waiters are released with NoAd, not an ad.
    if (!synchronousResult) {
        InterstitialAdHelper.cacheDeferred?.complete(NoAd)
    }
    if (adType == AdType.ACTIVE_INTERSTITIAL) {
        fallbackListener?.let { AdManager.showInterstitialAd(adType, activity, adUnitId, it) }
    }
}
