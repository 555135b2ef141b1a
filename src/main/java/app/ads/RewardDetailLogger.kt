/*
 * Reports a rewarded-ad error with its detail text for one placement to analytics.
 */
package app.ads

import com.android.ad.AdManager

class RewardDetailLogger(private val placement: String, private val detail: String) {
    suspend operator fun invoke() {
        AdManager.analytics.logAdError(AdManager.appContext, "reward", placement, detail)
    }
}
