/*
 * Loads an interstitial once ad SDK initialization has settled. If AdManager.awaitInitialization
 * returns false, a load failure is reported to the listener. Otherwise the same arguments go to
 * the loader for the effective mediation type.
 */
package app.ads

import android.app.Activity
import ads.loader.InterstitialAdHelper
import app.reward.InterstitialAdManager
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.MediationType
import com.android.ad.OnAdListener
import com.android.log.LogManager
import java.lang.ref.WeakReference

class InterstitialLoadTask(
    private val adType: AdType,
    private val listener: OnAdListener?,
    private val fallbackListener: OnAdListener?,
    private val adUnitId: String,
    private val activityRef: WeakReference<Activity?>,
) {
    suspend fun run() {
        // This path returns before any loader runs, so fallbackListener is never notified here.
        if (!AdManager.awaitInitialization()) {
            LogManager.w("AdManager", "loadInterstitialAdInternal init fail")

            AdManager.notifyAdLoadFailed(listener)
            return
        }

        LogManager.w("AdManager", "loadInterstitialAdInternal init success")

        when (AdManager.getEffectiveMediationTypeInternal()) {
            MediationType.ADMOB -> {
                // activityRef.get() returns null once the Activity has been collected, and that
                // null is passed on unchanged.
                InterstitialAdHelper.loadInterstitialAd(activityRef.get(), adType, listener, fallbackListener, adUnitId)
            }

            MediationType.MAX -> {
                InterstitialAdManager.loadInterstitialAd(activityRef.get(), adType, listener, fallbackListener, adUnitId)
            }
        }
    }
}
