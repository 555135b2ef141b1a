/*
 * Sends an interstitial ad-clicked analytics event tagged with the given placement.
 */
package app.ads

import com.android.ad.AdManager

fun logInterstitialClick(placement: String) {
    AdManager.analytics.logAdClicked(
        AdManager.appContext,
        "interstitial",
        placement
    )
}
