/*
 * Starts loading a passive rewarded ad for one placement, with no activity and no listener. The
 * load goes through RewardAdManager for AdMob or MaxRewardManager for MAX, chosen by the effective
 * mediation type. Unlike the show tasks, it does not wait for initialization first.
 */
package app.ads

import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.MediationType
import ads.loader.RewardAdManager
import app.reward.MaxRewardManager

object RewardedPreloadTask {
    suspend fun execute(placementName: String) {
        when (AdManager.getEffectiveMediationTypeInternal()) {
            MediationType.ADMOB -> {
                // Clears the stored pending load before the new request is made.
                RewardAdManager.pendingLoad = null
                RewardAdManager.loadRewardAd(
                    null,
                    AdType.PASSIVE_REWARD,
                    null,
                    null,
                    placementName
                )
            }

            MediationType.MAX -> {
                // Drops the previously loaded MAX ad reference before loading a replacement.
                MaxRewardManager.loadedAd = null
                MaxRewardManager.loadRewardAd(
                    null,
                    AdType.PASSIVE_REWARD,
                    null,
                    null,
                    placementName
                )
            }
        }
    }
}
