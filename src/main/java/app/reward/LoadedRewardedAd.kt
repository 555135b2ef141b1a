/*
 * Wraps a loaded MaxRewardedAd together with its creation time and gives it value equality over
 * both fields. Two wrappers are equal only when they hold equal ads created in the same
 * millisecond.
 */
package app.reward

import com.applovin.mediation.ads.MaxRewardedAd

class LoadedRewardedAd(val ad: MaxRewardedAd) : AdResultBase() {
    val loadedAt = System.currentTimeMillis()
    override fun hashCode(): Int  {
        val result = ad.hashCode()
        val result2 : Int = result.hashCode()
        // Calling hashCode on an Int returns that Int, so the result is the ad hash times 31 plus
        // the hash of loadedAt.
        return loadedAt.hashCode() + result2.times(31)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoadedRewardedAd

        if (ad != other.ad) return false
        if (loadedAt != other.loadedAt) return false

        return true
    }

    override fun toString(): String {
        return "Loaded(ad=$ad, loadedAt=$loadedAt)"
    }
}
