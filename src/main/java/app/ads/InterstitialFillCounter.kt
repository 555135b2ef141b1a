/*
 * Increments the interstitial fill counter, saves its new value under "ifil", then logs an
 * ad-dismissed analytics event.
 */
package app.ads

import com.android.ad.AdManager

fun countInterstitialFill(placement: String) {
    AdManager.interstitialAdFillCount.incrementAndGet()
    AdManager.prefs.sharedPreferences.edit().putInt("ifil", AdManager.interstitialAdFillCount.get()).apply()
    AdManager.analytics.logAdDismissed(AdManager.appContext, "interstitial", placement)
}
