/*
 * Checks two things: application start-up enqueues the unique step_sync work, and running the
 * worker by hand sends one data-check broadcast. The test advances the main looper past the
 * start-up delay and reads the single work entry. It then builds WorkerParameters by hand over a
 * one-thread executor, with progress and foreground updaters whose futures are never completed.
 * Finally it calls doWork directly instead of letting WorkManager run it.
 */
package com.hs.steps.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class StepSyncWorkerTest {
    @Test
    fun startUpSchedulesTheStepSyncWhoseRunAsksTheServiceToCatchUp() {
        val app = RuntimeEnvironment.getApplication()
        // The application schedules the sync 8 s after start-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        // single() fails if the unique work has no entry or more than one.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("step_sync").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)

        var checks = 0
        app.registerReceiver(object : BroadcastReceiver() {
            // Counts every check broadcast. Delivery happens on the main looper, which is idled
            // after doWork returns.
            override fun onReceive(c: Context, i: Intent) { checks++ }
        }, IntentFilter("com.hs.steps.sync.action.CHECK_DATA_CHANGED"), Context.RECEIVER_EXPORTED)
        val executor = Executors.newSingleThreadExecutor()
        // Reuses the enqueued work's tags and sets the run attempt count to 0.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() })
        // doWork is called as a suspend function here, so runBlocking holds the test thread until
        // it returns.
        val result = runBlocking { WorkManagerHelper.PedometerConnectSyncWorker(app, params).doWork() }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ListenableWorker.Result.success(), result)
        // Exactly one broadcast is expected from a single run of the worker.
        assertEquals(1, checks)
    }
}
