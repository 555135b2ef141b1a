/*
 * Counts one interstitial show, saves the running total under "ishw" and reports completion for
 * the placement to analytics.
 */
package app.ads

import androidx.core.content.edit
import com.android.ad.AdManager

class InterstitialShowTracker(private val placement: String) {
    suspend operator fun invoke() {
        AdManager.interstitialAdShowCount.addAndGet(1)
        val currentShowCount = AdManager.interstitialAdShowCount.get()
        AdManager.prefs.prefs.edit {
            putInt("ishw", currentShowCount)
        }
        AdManager.analytics.logAdCompleted(AdManager.appContext, "interstitial", placement)
    }
}
