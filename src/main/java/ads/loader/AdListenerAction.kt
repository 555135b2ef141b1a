package ads.loader

import com.android.ad.OnAdListener

/**
 * The finish callback of a show's bundle (kind 1: rewarded ad, 2: interstitial): tells the listener
 * whether the reward was earned.
 */
class AdListenerAction(private val listener: OnAdListener?, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(rewarded: Boolean) {
        listener?.onAdFinished(rewarded)
    }
}
