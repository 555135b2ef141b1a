/*
 * Stores a loaded ad as a RewardedAdResult, stamping load time in epoch milliseconds by default.
 */
package ads.loader

import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * 已加载的激励视频广告实例及其加载完成时间。
 */
data class LoadedRewardedAd(val ad: RewardedAd, val loadedAt: Long = System.currentTimeMillis()) : RewardedAdResult() {

    /**
     * Replaces the data-class default text so logs show the "Loaded" label.
     */
    override fun toString(): String = "Loaded(ad=$ad, loadedAt=$loadedAt)"
}
