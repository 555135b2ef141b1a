/*
 * Bridges the Google Mobile Ads initialization callback to a suspended caller. It logs every
 * adapter's state, then uses only the AdMob adapter's state to settle both
 * AdManager.initAdSDKCompleted and the Boolean continuation.
 */
package app.ads

import com.android.ad.AdManager
import com.android.log.LogManager
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class InitCompleteListener(
    private val continuation: Continuation<Boolean>
) : OnInitializationCompleteListener {
    override fun onInitializationComplete(initialization: InitializationStatus) {
        initialization.adapterStatusMap.forEach { (adapterName, status) ->
            LogManager.d(
                "AdManager",
                "Adapter: $adapterName \u2192 ${status.initializationState}, ${status.description}",
            )
        }

        val adMobState =
            initialization.adapterStatusMap["com.google.android.gms.ads.MobileAds"]?.initializationState
        // Only READY counts as success. A missing map entry gives null, and null or any other
        // state takes the failure branch.
        if (adMobState == AdapterStatus.State.READY) {
            LogManager.d("AdManager", "AdMob SDK initialized successfully")
            AdManager.adMobInitialized = true
            AdManager.initAdSDKCompleted.complete(Unit)
            continuation.resume(true)
        } else {
            LogManager.e("AdManager", "AdMob SDK initialization failed or partially completed")
            // Code waiting on initAdSDKCompleted then receives this exception.
            AdManager.initAdSDKCompleted.completeExceptionally(
                Exception(
                    "AdMob SDK initialization failed or partially completed",
                )
            )
            // A continuation from suspendCoroutine may be resumed only once, so a second callback
            // would throw IllegalStateException.
            continuation.resume(false)
        }
    }
}
