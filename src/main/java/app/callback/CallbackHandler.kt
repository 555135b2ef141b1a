package app.callback

import app.ads.StoreConfig
import app.ads.AdRevenue
import app.steps2.StepUtils
import com.android.ad.AdManager
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Kind 24: the reward listener of a rewarded ad's show, which runs the bundle's rewarded action
 * once. Kinds 23 (interstitial) and 25 (rewarded ad): the paid-event listener, which records the
 * ad's revenue for the next coin claim, adds it to the user's ad revenue and reports it.
 */
class CallbackHandler(private val target: Any, private val kind: Int) : OnUserEarnedRewardListener, OnPaidEventListener {
    override fun onUserEarnedReward(reward: RewardItem) {
        val config = target as StoreConfig
        if (!config.initialized) {
            config.primaryStore()
            config.enabled = true
            config.initialized = true
        }
    }

    override fun onPaidEvent(value: AdValue) {
        val revenue = value.valueMicros / 1_000_000.0
        val (format, adUnitId) = if (kind == 23) {
            AdManager.AD_TYPE_INTERSTITIAL to (target as InterstitialAd).adUnitId
        } else {
            AdManager.AD_TYPE_REWARD to (target as RewardedAd).adUnitId
        }
        AdManager.setLastAdRevenue(revenue)
        AdRevenue.add(StepUtils.getInstance().context, revenue)
        AdManager.analytics.logRevenue(AdManager.appContext, format, adUnitId, revenue, value.currencyCode, "admob")
    }
}
