/*
 * Counts one rewarded-ad fill, saves the running total under "rfil" and sends a dismissal event
 * for the placement to analytics.
 */
package app.ads

import androidx.core.content.edit
import com.android.ad.AdManager

class RewardFillTracker(private val placement: String) {
    suspend operator fun invoke() {
        AdManager.rewardAdFillCount.addAndGet(1)
        val currentFillCount = AdManager.rewardAdFillCount.get()
        AdManager.prefs.prefs.edit {
            putInt("rfil", currentFillCount)
        }
        AdManager.analytics.logAdDismissed(AdManager.appContext, "reward", placement)
    }
}
