/*
 * Replaces older step-data workers with a single periodic step sync job. The job runs every 15
 * minutes, needs a network connection and a battery that is not low, and is lined up to start just
 * after a quarter hour. The caller's coroutine suspends for eight seconds before any WorkManager
 * call.
 */
package app.beneficiary

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.hs.steps.utils.WorkManagerHelper.PedometerConnectSyncWorker
import kotlinx.coroutines.delay
import java.util.Calendar
import java.util.concurrent.TimeUnit

class PeriodicStepSyncScheduler(private val application: com.hs.steps.MyApplication) {

    suspend fun schedule() {
        delay(8000)
        // Cancel previously scheduled step data workers
        try {
            val workManager = WorkManager.getInstance(application)
            workManager.cancelUniqueWork("step_data_periodic_sync")
            workManager.cancelUniqueWork("step_data_backup")
            workManager.cancelUniqueWork("step_data_final_sync")
        } catch (_: Throwable) {}
        // Schedule periodic sync every 15 min (WorkManager's minimum interval), on a connected
        // network and with the battery not low
        val repeatUnit = TimeUnit.MINUTES
        val builder = PeriodicWorkRequestBuilder<PedometerConnectSyncWorker>(15L, repeatUnit)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build())

        // First run at the next quarter hour plus 30 seconds
        val calendar = Calendar.getInstance()
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        val millisecond = calendar.get(Calendar.MILLISECOND)
        // Picks the next quarter-hour mark after the current minute, with 60 standing for the top
        // of the next hour.
        var nextQuarter = 15
        if (minute >= 15) {
            nextQuarter = 30
            if (minute >= 30) {
                nextQuarter = 45
                if (minute >= 45) {
                    nextQuarter = 60
                }
            }
        }
        // For example, at 10:07:20.500 the minute is 7 and the next mark is 15, so the delay is
        // (15 − 7)·60000 − 20000 − 500 + 30000 = 489500 ms, which is 10:15:30.
        val initialDelay = ((if (nextQuarter == 60) 60 - minute else nextQuarter - minute) * 60000 - second * 1000 - millisecond + 30000).toLong()
        // A failed run is retried with a linear backoff that starts at one minute.
        val request = builder.setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 1L, repeatUnit)
            .addTag("step_sync")
            .build()
        // KEEP means that if a step_sync job is already enqueued it stays, and this request with
        // its new initial delay is discarded.
        WorkManager.getInstance(application).enqueueUniquePeriodicWork("step_sync", ExistingPeriodicWorkPolicy.KEEP, request)
    }
}
