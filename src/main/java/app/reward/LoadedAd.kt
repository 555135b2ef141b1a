/*
 * Wraps a loaded MAX interstitial with the wall-clock millisecond of its construction, and
 * compares, hashes and prints instances by both values.
 */
package app.reward

import com.applovin.mediation.ads.MaxInterstitialAd

class LoadedAd(
    val ad: MaxInterstitialAd
) : InterstitialAdState() {

    val loadedAt: Long = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadedAd) return false
        if (ad != other.ad) return false
        return loadedAt == other.loadedAt
    }

    override fun hashCode(): Int = loadedAt.hashCode() + ad.hashCode() * 31

    override fun toString(): String = "Loaded(ad=$ad, loadedAt=$loadedAt)"
}
