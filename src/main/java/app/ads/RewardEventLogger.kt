/*
 * Reports a rewarded-ad load event for one placement to analytics.
 */
package app.ads

import com.android.ad.AdManager

class RewardEventLogger(private val placement: String) {
    suspend operator fun invoke() {
        AdManager.analytics.logAdLoaded(AdManager.appContext, "reward", placement)
    }
}
