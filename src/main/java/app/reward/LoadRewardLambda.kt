/*
 * Starts loading a rewarded ad. It notifies the loading listener, reports the request, then reuses
 * or replaces the MaxRewardedAd stored on MaxRewardManager. It attaches a new RewardLoadListener
 * and revenue listener and calls loadAd. Results arrive later through RewardLoadListener's
 * callbacks, which complete MaxRewardManager.loadedAd.
 */
package app.reward

import android.app.Activity
import android.content.Context
import app.ads.AnalyticsDefaults
import app.ads.ImageTransitionState
import com.android.ad.AdManager
import com.android.ad.AdType
import com.android.ad.OnAdListener
import com.android.log.LogManager
import com.applovin.mediation.ads.MaxRewardedAd
import revenue.EcoPrefKey
import java.lang.ref.WeakReference

internal class LoadRewardLambda(
    private val adType: AdType,
    private val loadingListener: OnAdListener?,
    private val rewardListener: OnAdListener?,
    private val adUnitId: String,
    private val activityRef: WeakReference<Activity?>
) {
    suspend operator fun invoke() {
        // 回调Loading
        loadingListener?.onAdLoading()
        MaxRewardManager.adState = ImageTransitionState.fadeOut
        LogManager.d("MaxReward", "loadRewardInternal: requesting ad for $adType")
        // 上报Request事件
        AdManager.onEventRewardAdRequest(adUnitId)
        // 构建 RewardedAd ，仅构建一次
        val rewardedAdInstance = MaxRewardManager.rewardedAd.takeIf { MaxRewardManager.adUnitId == adUnitId && it != null }
            ?: run {
                // 清理旧的广告实例
                MaxRewardManager.rewardedAd?.also {
                    // An instance is reused only when the stored unit id matches and an instance
                    // exists; otherwise the old one is detached and destroyed before a new one is
                    // created.
                    it.setListener(null)
                    it.destroy()
                }
                // The unit id is recorded with the new instance, so a later call with the same id
                // reuses it.
                MaxRewardManager.adUnitId = adUnitId
                // Create a new RewardedAd instance.
                MaxRewardedAd.getInstance(
                    adUnitId,
                    AnalyticsDefaults.defaultOptions.context as Context
                ).also {
                    MaxRewardManager.rewardedAd = it
                }
            }

        // Clearing and replacing the listener on every call means even a reused instance reports
        // to a RewardLoadListener carrying this call's listeners and activity.
        rewardedAdInstance.setListener(null)
        // 创建 RewardListener 对象
        val rewardListenerObject = RewardLoadListener(
            rewardedAdInstance,
            adUnitId,
            activityRef,
            adType,
            loadingListener,
            rewardListener
        )
        // 设置 RewardListener
        rewardedAdInstance.setListener(rewardListenerObject)
        // 监听广告Revenue
        rewardedAdInstance.setRevenueListener(null)
        rewardedAdInstance.setRevenueListener(EcoPrefKey(2))

        // 载激励广告
        rewardedAdInstance.loadAd()
    }
}
