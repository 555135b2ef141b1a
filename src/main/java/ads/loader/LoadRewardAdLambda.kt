/*
 * Builds a coroutine block that starts one rewarded-ad load. It tells the listener loading has
 * begun, sets RewardAdManager.adState to fadeOut and records the request event. It then passes the
 * request to RewardedAd.load with a RewardAdLoadCallback, which later resets the state and settles
 * RewardAdManager.pendingLoad.
 */
package ads.loader

import android.app.Activity
import android.content.Context
import app.ads.ImageTransitionState
import app.ads.AnalyticsDefaults
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.ad.adproduct.AdProductManager
import com.android.log.LogManager
import com.google.android.gms.ads.rewarded.RewardedAd
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

/**
 * Nothing runs until the returned block is invoked in a scope. The weak activity reference is read
 * only then, so a collected activity reaches the callback as null.
 */
fun loadRewardAd(
    adType: AdType,
    listener: OnAdListener?,
    fallbackListener: OnAdListener?,
    adUnitId: String,
    activityRef: WeakReference<Activity?>
): suspend CoroutineScope.() -> Unit = {
    listener?.onAdLoading()
    RewardAdManager.adState = ImageTransitionState.fadeOut
    LogManager.d("AdMobReward", "loadRewardInternal: requesting ad for $adType")
    AdManager.onEventRewardAdRequest(adUnitId)

    val adRequest = AdProductManager.getProduct().getAdRequest(adType)
    val context = AnalyticsDefaults.defaultOptions.context as Context
    val newAdUnitId = adUnitId
    RewardedAd.load(
        context,
        newAdUnitId,
        adRequest,
        RewardAdLoadCallback(
            adType = adType,
            activity = activityRef.get(),
            adUnitId = newAdUnitId,
            listener = listener,
            fallbackListener = fallbackListener
        )
    )
}
