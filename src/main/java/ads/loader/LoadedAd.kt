/*
 * Pairs a loaded InterstitialAd with its load time in milliseconds, defaulting to when the
 * instance is created.
 */
package ads.loader

import com.google.android.gms.ads.interstitial.InterstitialAd

data class LoadedAd(
    val ad: InterstitialAd,
    val loadedAt :Long = System.currentTimeMillis(),
) : InterstitialAdResult() {
    override fun toString(): String = "Loaded(ad=$ad, loadedAt=$loadedAt)"
}
