/*
 * Loads a rewarded ad once ad SDK initialization has settled, in the same way as the interstitial
 * task. If AdManager.awaitInitialization returns false, only the listener is told that loading
 * failed. Otherwise the arguments go unchanged to the loader for the effective mediation type.
 */
package app.ads

import android.app.Activity
import ads.loader.RewardAdManager
import app.reward.MaxRewardManager
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.MediationType
import com.android.ad.OnAdListener
import com.android.log.LogManager
import java.lang.ref.WeakReference

class RewardedLoadTask(
    private val adType: AdType,
    private val listener: OnAdListener?,
    private val fallbackListener: OnAdListener?,
    private val adUnitId: String,
    private val activityRef: WeakReference<Activity?>
) {
    suspend fun run() {
        // Suspends until initialization settles. A false result ends the task with
        // notifyAdLoadFailed and leaves fallbackListener untouched.
        if (!AdManager.awaitInitialization()) {
            LogManager.w("AdManager", "loadRewardedAdInternal init fail")

            AdManager.notifyAdLoadFailed(listener)
            return
        }

        LogManager.w("AdManager", "loadRewardedAdInternal init success")

        // ADMOB loads through RewardAdManager, MAX through MaxRewardManager.
        when (AdManager.getEffectiveMediationTypeInternal()) {
            MediationType.ADMOB -> {
                // activityRef.get() may be null if the Activity was collected, and both loaders
                // receive that null as is.
                RewardAdManager.loadRewardAd(activityRef.get(), adType, listener, fallbackListener, adUnitId)
            }

            MediationType.MAX -> {
                MaxRewardManager.loadRewardAd(activityRef.get(), adType, listener, fallbackListener, adUnitId)
            }
        }
    }
}
