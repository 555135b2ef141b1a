package app.ads

import android.app.Activity
import ads.loader.RewardAdManager
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.MediationType
import com.android.ad.OnAdListener
import com.android.log.LogManager
import java.lang.ref.WeakReference

/**
 * Loads a rewarded ad through the loader for the current mediation type, after initialization has
 * finished.
 */
class RewardedLoadTask(
    private val adType: AdType,
    private val listener: OnAdListener?,
    private val fallbackListener: OnAdListener?,
    private val adUnitId: String,
    private val activityRef: WeakReference<Activity?>
) {
    suspend fun run() {
        // On failed initialization only the primary listener hears of it; no loader is called.
        if (!AdManager.awaitInitialization()) {
            LogManager.w("AdManager", "loadRewardedAdInternal init fail")

            AdManager.notifyAdLoadFailed(listener)
            return
        }

        LogManager.w("AdManager", "loadRewardedAdInternal init success")

        // Each branch calls a different RewardAdManager: the imported one for ADMOB, app.reward's
        // for APPLOVIN.
        when (AdManager.effectiveMediationTypeInternal) {
            MediationType.ADMOB -> {
                RewardAdManager.loadRewardAd(
                    activity = activityRef.get(),
                    adType = adType,
                    listener = listener,
                    fallbackListener = fallbackListener,
                    adUnitId = adUnitId
                )
            }

            MediationType.APPLOVIN -> {
                app.reward.RewardAdManager.loadRewardAd(
                    activity = activityRef.get(),
                    adType = adType,
                    listener = listener,
                    fallbackListener = fallbackListener,
                    adUnitId = adUnitId
                )
            }
        }
    }
}
