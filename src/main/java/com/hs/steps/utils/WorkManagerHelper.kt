/*
 * Runs the pedometer sync as a WorkManager coroutine worker, calling ArrayUtils.syncPedometerData
 * with the application context and turning the outcome into a work Result.
 */
package com.hs.steps.utils

import common.ArrayUtils

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class WorkManagerHelper(private val context: Context) {

    /**
     * 同步Pedometer记步数据
     */
    class PedometerConnectSyncWorker(
        context: Context,
        params: WorkerParameters
    ) : CoroutineWorker(context, params) {

        override suspend fun doWork(): Result {
            return try {
                val ctx = applicationContext
                ArrayUtils.syncPedometerData(ctx)
                Result.success()
            } catch (e: Exception) {
                // Any Exception becomes Result.failure rather than a retry, so WorkManager does
                // not reschedule this run.
                Result.failure()
            }
        }
    }
}
