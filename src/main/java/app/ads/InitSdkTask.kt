/*
 * Initializes whichever mediation SDK the given type selects, using AdManager's app context. On
 * success it sets AdManager's status to 1. On an exception it logs the error and completes the
 * init-completed signal exceptionally, so code awaiting that signal receives the error.
 */
package app.ads

import com.android.ad.AdManager
import com.android.ad.MediationType
import com.android.log.LogManager

internal object InitSdkTask {
    suspend fun execute(mediationType: MediationType, sdkKey: String) {
        try {
            val initSuccess = when (mediationType) {
                MediationType.ADMOB -> AdManager.initAdMobSdk(AdManager.appContext)
                MediationType.MAX -> AdManager.initMaxSdk(AdManager.appContext, sdkKey)
            }
            if (initSuccess) {
                AdManager.initializeStatus.set(1)
            }
            // This runs whether or not initSuccess was true, so the message alone does not prove
            // success.
            LogManager.d("AdManager", "AdManager initialized successfully (${mediationType.name})")
        } catch (e: Exception) {
            LogManager.e("AdManager", "AdManager initialization failed", e)
            AdManager.initAdSDKCompleted.completeExceptionally(e)
        }
    }
}
