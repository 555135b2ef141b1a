/*
 * Counts one rewarded-ad show, saves the total under "rshw" and reports completion for the
 * placement to analytics.
 */
package app.ads

import androidx.core.content.edit
import com.android.ad.AdManager

class RewardShowTracker(private val placement: String) {
    suspend operator fun invoke() {
        AdManager.rewardAdShowCount.addAndGet(1)
        val currentShowCount = AdManager.rewardAdShowCount.get()
        AdManager.prefs.prefs.edit {
            putInt("rshw", currentShowCount)
        }
        AdManager.analytics.logAdCompleted(AdManager.appContext, "reward", placement)
    }
}
