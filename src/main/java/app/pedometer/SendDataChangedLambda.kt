/*
 * Reloads the local counter's totals for the current time, which also re-publishes them when they
 * changed, then broadcasts a data-change notice; a failed broadcast is only logged.
 */
package app.pedometer

import app.broadcast.StepsUiUpdater
import com.android.log.LogManager

internal class SendDataChangedLambda(val hybridStepCounter: HybridStepCounter) {
    suspend operator fun invoke() {
        val newTime = System.currentTimeMillis()
        // Skipped when no counter exists.
        hybridStepCounter.localCounter?.loadSavedData(newTime)
        val service = hybridStepCounter.service

        try {
            LogManager.d("PedometerService", "sendDataChangeBroadcast")
            StepsUiUpdater.sendDataChangeBroadcast(service)
        } catch (e: Exception) {
            LogManager.e(
                "PedometerService", "Failed to notify data changed",
                e
            )
        }
    }

}
