/*
 * Tells the optional listener that loading started and then succeeded.
 */
package app.ads

import com.android.ad.OnAdListener

class LoadSucceedNotifier(
    private val listener: OnAdListener?
) {
    fun run() {
        listener?.onAdLoading()
        listener?.onAdLoadSucceed()
    }
}
