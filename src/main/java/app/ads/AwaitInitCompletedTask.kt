/*
 * Suspends the caller until AdManager's initialization-completed signal is completed.
 */
package app.ads

import com.android.ad.AdManager

internal object AwaitInitCompletedTask {
    suspend fun execute() {
        AdManager.initAdSDKCompleted.await()
    }
}
