/*
 * Reads today's step and duration totals through StepUtils.queryDailyTotals. When either total is
 * positive, it passes them to the service on the main thread; when both are zero, no callback is
 * made.
 */
package app.pedometer

import app.steps2.StepUtils
import com.hs.steps.pedometer.PedometerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读取当天已记录的步数与时长，并在主线程通知服务。
 */
class InitialStepSyncCoroutine(val service: PedometerService) {

    suspend fun execute() {
        val result = StepUtils.queryDailyTotals(service, System.currentTimeMillis())
        val todaySteps = result.first.toInt()
        val todayDurations = result.second.toLong()
        if (todaySteps > 0 || todayDurations > 0) {
            // 在主线程回调步数变化
            withContext(Dispatchers.Main) {
                service.notifyStepChanged(todayDurations, todaySteps, false)
            }
        }
    }
}
