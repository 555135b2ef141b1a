/*
 * Restores AdManager's persisted ad counters from its shared preferences. Each of the eight
 * rewarded and interstitial counts (request, fill, show, reward) is read from its own key and set
 * on the matching counter. For example, "rreq" feeds rewardAdRequestCount and "ifil" feeds
 * interstitialAdFillCount. A missing key sets that counter to 0.
 */
package app.ads

import com.android.ad.AdManager

internal object AdCounterLoader {
    suspend fun load() {
        AdManager.rewardAdRequestCount.set(
            AdManager.prefs.sharedPreferences.getInt("rreq", 0)
        )
        AdManager.rewardAdFillCount.set(
            AdManager.prefs.sharedPreferences.getInt("rfil", 0)
        )
        AdManager.rewardAdShowCount.set(
            AdManager.prefs.sharedPreferences.getInt("rshw", 0)
        )

        AdManager.rewardAdRewardCount.set(
            AdManager.prefs.sharedPreferences.getInt("rrwd", 0)
        )

        AdManager.interstitialAdRequestCount.set(
            AdManager.prefs.sharedPreferences.getInt("ireq", 0)
        )
        AdManager.interstitialAdFillCount.set(
            AdManager.prefs.sharedPreferences.getInt("ifil", 0)
        )

        AdManager.interstitialAdShowCount.set(
            AdManager.prefs.sharedPreferences.getInt("ishw", 0)
        )

        AdManager.interstitialAdRewardCount.set(
            AdManager.prefs.sharedPreferences.getInt("irwd", 0)
        )
    }
}
