/*
 * Reports a failed reward, then onAdFinished(false), to the optional listener.
 */
package app.ads

import com.android.ad.OnAdListener

class RewardFailedNotifier(
    private val listener: OnAdListener?
) {
    fun run() {

        listener?.onAdRewardFailed()
        listener?.onAdFinished(false)

    }
}
