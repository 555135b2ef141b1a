/*
 * Shows an interstitial ad once SDK initialization has succeeded. The request goes to
 * InterstitialAdHelper for AdMob or to InterstitialAdManager for MAX, chosen by the effective
 * mediation type. The activity is held in a WeakReference and read only at show time, so an
 * activity that has already been collected reaches the helper as null.
 */
package app.ads

import android.app.Activity
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.MediationType
import com.android.ad.OnAdListener
import com.android.log.LogManager
import java.lang.ref.WeakReference
import ads.loader.InterstitialAdHelper
import app.reward.InterstitialAdManager

object InterstitialShowTask {
    suspend fun execute(
        adType: AdType,
        activityRef: WeakReference<Activity?>,
        placement: String,
        listener: OnAdListener?
    ) {
        // Suspends until initialization reports a result. On failure nothing is shown, and the
        // listener is told the reward failed.
        if (AdManager.awaitInitialization()) {
            LogManager.w(
                "AdManager",
                "showInterstitialAdInternal init success"
            )
            // The mediation type is read only after initialization has reported success, so the
            // choice reflects the state after setup.
            when (AdManager.getEffectiveMediationTypeInternal()) {
                MediationType.ADMOB -> {
                    // activityRef.get() may be null here, and the helper receives it as-is.
                    InterstitialAdHelper.showInterstitialAd(
                        adType,
                        activityRef.get(),
                        placement,
                        listener
                    )
                }

                MediationType.MAX -> {
                    // The MAX path passes the same four arguments, in the same order, as the AdMob
                    // path.
                    InterstitialAdManager.showInterstitialAd(
                        adType,
                        activityRef.get(),
                        placement,
                        listener
                    )
                }
            }
        } else {
            LogManager.w(
                "AdManager",
                "showInterstitialAdInternal init fail"
            )
            AdManager.notifyRewardFailed(listener)
            return
        }
    }
}
