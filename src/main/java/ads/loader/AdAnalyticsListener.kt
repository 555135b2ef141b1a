package ads.loader

import com.android.ad.AdManager
import com.android.ad.OnAdListener

/**
 * One action of a show's callback bundle (StoreConfig): kinds 3 and 6 run when the user earned the
 * reward (rewarded ad, interstitial), 4 and 7 when the show ended without it, 5 and 8 when the ad
 * closed. Each counts the event and tells the listener.
 */
class AdAnalyticsListener(
    private val adUnitId: String,
    private val listener: OnAdListener?,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> { AdManager.onEventRewardAdRewardSuccess(adUnitId); listener?.onAdRewardSucceed() }
            4 -> { AdManager.onEventRewardAdRewardFail(adUnitId); listener?.onAdRewardFailed() }
            5 -> AdManager.onEventRewardAdClose(adUnitId)
            6 -> { AdManager.onEventInterstitialAdRewardSuccess(adUnitId); listener?.onAdRewardSucceed() }
            7 -> { AdManager.onEventInterstitialAdRewardFail(adUnitId); listener?.onAdRewardFailed() }
            else -> AdManager.onEventInterstitialAdClose(adUnitId)
        }
    }
}
