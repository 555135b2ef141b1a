package app.beneficiary

import com.hs.steps.utils.WorkManagerHelper.PedometerConnectSyncWorker
import kotlinx.coroutines.delay
import java.util.Calendar
import java.util.concurrent.TimeUnit

class PeriodicStepSyncScheduler(private val application: com.hs.steps.MyApplication) {

    suspend fun schedule() {
        // Suspends 8 s first; if the coroutine is cancelled during this wait, nothing is cancelled
        // or scheduled.
        delay(8000)
        // Cancel previously scheduled step data workers
        try {
            val workManager = V3.s_2.c(application)
            workManager.b("step_data_periodic_sync")
            workManager.b("step_data_backup")
            workManager.b("step_data_final_sync")
        } catch (_: Throwable) {}
        // Schedule periodic sync every 15 min
        val repeatUnit = TimeUnit.MINUTES
        val builder = U3.H_2(PedometerConnectSyncWorker::class.java)
        val spec = builder.c as d4.q_2
        // 15 minutes is exactly 900000 ms, so none of the interval or flex checks below log
        // anything.
        var intervalMillis = repeatUnit.toMillis(15L)
        val tag = d4.q_2.y
        if (intervalMillis < 900000L) {
            U3.z_2.e().h(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
        }
        val clampedInterval = if (intervalMillis < 900000L) 900000L else intervalMillis
        if (intervalMillis < 900000L) {
            intervalMillis = 900000L
        }
        if (clampedInterval < 900000L) {
            U3.z_2.e().h(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
        }
        // spec.h is never below 900000.
        spec.h = if (clampedInterval >= 900000L) clampedInterval else 900000L
        if (intervalMillis < 300000L) {
            U3.z_2.e().h(tag, "Flex duration lesser than minimum allowed value; Changed to 300000")
        }
        if (intervalMillis > spec.h) {
            U3.z_2.e().h(tag, "Flex duration greater than interval duration; Changed to " + clampedInterval)
        }
        spec.i = V3.u_2.m(intervalMillis, 300000L, spec.h)
        spec.j = U3.g_2(e4.d_2(null), 1, false, false, true, false, -1L, -1L, emptySet())

        // First run at the next quarter hour plus 30 seconds
        val calendar = Calendar.getInstance()
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        val millisecond = calendar.get(Calendar.MILLISECOND)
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
        // Example: at 10:07:20.500 this is 8*60000 - 20000 - 500 + 30000 = 489500 ms, so the first
        // run is at 10:15:30. From minute 45 on, it counts to the top of the next hour.
        val initialDelay = ((if (nextQuarter == 60) 60 - minute else nextQuarter - minute) * 60000 - second * 1000 - millisecond + 30000).toLong()
        spec.g = TimeUnit.MILLISECONDS.toMillis(initialDelay)
        // Throws if now plus the delay would pass Long.MAX_VALUE. A delay of at most about 15.5
        // minutes cannot reach that.
        if (Long.MAX_VALUE - System.currentTimeMillis() <= spec.g) {
            throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
        }
        val backoffBuilder = builder.j(1, 1L, repeatUnit) as U3.H_2
        (backoffBuilder.d as LinkedHashSet<String>).add("step_sync")
        val request = backoffBuilder.a() as U3.I_2

        val workManager = V3.s_2.c(application)
        val tracer = workManager.b.n
        // The unique work name "step_sync" is part of this operation label.
        val operationName = "enqueueUniquePeriodic_" + "step_sync"
        val serialExecutor = (workManager.d as f4.b_2).a
        T4.a_2.y(tracer, operationName, serialExecutor, V3.x_2(workManager, request))
    }}
