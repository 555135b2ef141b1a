/*
 * Reports an interstitial ad-ready event with its placement and detail to analytics.
 */
package app.ads

import com.android.ad.AdManager

fun logInterstitialDetail(placement: String, detail: String) {
    AdManager.analytics.logAdReady(
        AdManager.appContext,
        "interstitial",
        placement,
        detail
    )
}
