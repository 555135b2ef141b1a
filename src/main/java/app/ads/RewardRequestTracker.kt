/*
 * Counts one rewarded-ad request, saves the total under "rreq" and sends a rewarded event for the
 * placement to analytics.
 */
package app.ads

import androidx.core.content.edit
import com.android.ad.AdManager

class RewardRequestTracker(private val placement: String) {
    suspend operator fun invoke() {
        AdManager.rewardAdRequestCount.addAndGet(1)
        val currentRequestCount = AdManager.rewardAdRequestCount.get()
        AdManager.prefs.prefs.edit {
            putInt("rreq", currentRequestCount)
        }
        AdManager.analytics.logAdRewarded(AdManager.appContext, "reward", placement)
    }
}
