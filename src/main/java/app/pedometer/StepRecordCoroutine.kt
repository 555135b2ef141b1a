/*
 * Records one step increment from a LocalSensorCounter. It first fires analytics events for active
 * duration and for the service's total run time. It then writes the increment through
 * StepUtils.insertStepRecord. If the insert fails, today's steps and the active duration are
 * reduced by the same amounts and the total is posted again, so the counts in memory match what
 * was stored.
 */
package app.pedometer

import android.content.Context
import com.android.log.LogManager
import app.analytics.AnalyticsManager
import app.analytics.AxisBuckets
import app.analytics.EventTracker
import storage.AppPreferences
import app.steps2.StepUtils
import kotlin.jvm.internal.Ref

/**
 * 代表正在执行的 SensorCounter定时记录步数的协程任务。
 */
class StepRecordCoroutine(val sensorCounter: LocalSensorCounter, val timestamp: Long,
                          val incrementSteps: Int,
                          val durations: Ref.LongRef) {
    suspend fun execute() {
        val context = sensorCounter.service.applicationContext
        // activeDuration is in milliseconds, and integer division drops the fraction: 59,999 ms
        // gives 59 s.
        val durationsSecond = (sensorCounter.activeDuration.get() / 1000)
        //根据秒进行打点统计
        if (AnalyticsManager.serviceStartTime != 0L) {
            // This code runs only when serviceStartTime is nonzero; otherwise all analytics,
            // including the run-time total, are skipped, while the insert below still runs. Every
            // bucket whose threshold k is at or below the current seconds is passed to trackOnce
            // on each run.
            AxisBuckets.shortIntervals.forEach { (k, v) ->
                if (durationsSecond >= k) {
                    EventTracker.trackOnce("step_${k}", "step_duration", mapOf("duration" to v), false)
                }
            }
            //根据服务累计运行秒数进行打点统计
            val nowMillis =
                System.currentTimeMillis()
            // Whole seconds since the last checkpoint. The checkpoint advances by those whole
            // seconds only, so any fraction carries over: 2.7 s adds 2 and keeps 0.7.
            val elapsed = (nowMillis - AnalyticsManager.serviceStartTime) / 1000
            if (elapsed >= 1) {
                AnalyticsManager.serviceStartTime += elapsed * 1000
                val myPrefs =
                    context.getSharedPreferences("usage_time", Context.MODE_PRIVATE)
                // The run-time total is updated in memory first and then stored under
                // "srv_total_seconds" with apply(), which writes to disk asynchronously.
                AppPreferences.serverTotalSeconds += elapsed
                myPrefs.edit().putLong("srv_total_seconds", AppPreferences.serverTotalSeconds).apply()
                AxisBuckets.longIntervals.forEach { (k, v) ->
                    if (AppPreferences.serverTotalSeconds >= k) {
                        EventTracker.trackOnce("service_${k}", "service_duration", mapOf("duration" to v), false)
                    }
                }
            }
        }
        val isRecordSuccess = StepUtils.insertStepRecord(sensorCounter.service, timestamp, incrementSteps, durations.element)
        LogManager.d("LocalSensorCounter", "recordSteps->$isRecordSuccess, incrementSteps=$incrementSteps, incrementDurations=${durations.element}")
        if (!isRecordSuccess) {
            //记录失败，则将已经增加的数据回退
            sensorCounter.todaySteps.addAndGet(-incrementSteps)
            sensorCounter.activeDuration.addAndGet(-durations.element)
            sensorCounter.postTodaySteps(false)
        }
    }
}
