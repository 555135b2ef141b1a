/*
 * Reports an interstitial ad error, with its placement and error detail, to analytics.
 */
package app.ads

import com.android.ad.AdManager

fun logInterstitialError(placement: String, errorDetail: String) {
    AdManager.analytics.logAdError(
        AdManager.appContext,
        "interstitial",
        placement,
        errorDetail
    )
}
