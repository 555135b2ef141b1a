/*
 * Shows a rewarded ad after waiting for SDK initialization. The request goes to RewardAdManager
 * for AdMob or to MaxRewardManager for MAX, chosen by the effective mediation type. The activity
 * is kept in a WeakReference and read only at show time, so an activity that has already been
 * collected arrives as null.
 */
package app.ads

import android.app.Activity
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.MediationType
import com.android.ad.OnAdListener
import com.android.log.LogManager
import java.lang.ref.WeakReference
import ads.loader.RewardAdManager
import app.reward.MaxRewardManager

object RewardedShowTask {
    suspend fun execute(
        adType: AdType,
        activityRef: WeakReference<Activity?>,
        placement: String,
        listener: OnAdListener?
    ) {
        // Suspends until initialization reports a result. On failure no ad is shown, and the
        // listener is told the reward failed.
        if (AdManager.awaitInitialization()) {
            LogManager.w(
                "AdManager",
                "showRewardedAdInternal init success"
            )
            // The mediation type is read only after initialization has reported success.
            when (AdManager.getEffectiveMediationTypeInternal()) {
                MediationType.ADMOB -> {
                    // activityRef.get() may return null, and the manager receives that value
                    // unchanged.
                    RewardAdManager.showRewardAd(adType, activityRef.get(), placement, listener)
                }

                MediationType.MAX -> {
                    MaxRewardManager.showRewardAd(
                        adType,
                        activityRef.get(),
                        placement,
                        listener
                    )
                }
            }
        } else {
            // The failure path logs a warning before the listener is notified.
            LogManager.w(
                "AdManager",
                "showRewardedAdInternal init fail"
            )
            AdManager.notifyRewardFailed(listener)
            return
        }
    }
}
