/*
 * Tells the optional listener that loading started and then failed.
 */
package app.ads

import com.android.ad.OnAdListener

class LoadingNotifier(
    private val listener: OnAdListener?
) {
    fun run() {
        listener?.onAdLoading()
        listener?.onAdLoadFailed()
    }
}
