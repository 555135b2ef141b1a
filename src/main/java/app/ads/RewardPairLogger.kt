/*
 * Reports a rewarded-ad ready event with its detail text for one placement.
 */
package app.ads

import com.android.ad.AdManager

class RewardPairLogger(private val placement: String, private val detail: String) {
    suspend operator fun invoke() {
        AdManager.analytics.logAdReady(AdManager.appContext, "reward", placement, detail)
    }
}
