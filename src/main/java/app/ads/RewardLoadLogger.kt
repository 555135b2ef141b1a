/*
 * Reports a rewarded-ad click for one placement to analytics.
 */
package app.ads

import com.android.ad.AdManager

class RewardLoadLogger(private val placement: String) {
    suspend operator fun invoke() {
        AdManager.analytics.logAdClicked(AdManager.appContext, "reward", placement)
    }
}
