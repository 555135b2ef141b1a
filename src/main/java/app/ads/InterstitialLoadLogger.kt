/*
 * Logs an interstitial ad-loaded analytics event for the given placement.
 */
package app.ads

import com.android.ad.AdManager

fun logInterstitialLoad(placement: String) {
    AdManager.analytics.logAdLoaded(
        AdManager.appContext,
        "interstitial",
        placement
    )
}
