/*
 * Increments the interstitial request counter, saves its value under "ireq", then logs an
 * ad-rewarded analytics event.
 */
package app.ads

import com.android.ad.AdManager

fun countInterstitialRequest(placement: String) {
    AdManager.interstitialAdRequestCount.incrementAndGet()
    AdManager.prefs.sharedPreferences.edit().putInt("ireq", AdManager.interstitialAdRequestCount.get()).apply()
    AdManager.analytics.logAdRewarded(AdManager.appContext, "interstitial", placement)
}
