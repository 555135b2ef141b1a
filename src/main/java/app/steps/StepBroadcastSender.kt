/*
 * Records a step delta, then broadcasts the day's totals to this app's own receivers. The record
 * is stamped with the current time, and a throttled counter task is launched only for positive
 * counts. The totals are queried for that same timestamp.
 */
package app.steps

import android.content.Context
import android.content.Intent
import app.tasks3.TaskManager
import app.tasks3.throttleCounterTask
import app.steps2.StepUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StepBroadcastSender(
    private val context: Context,
    private val steps: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val timeMillis = System.currentTimeMillis()
        StepUtils.insertStepRecord(context, timeMillis, steps, 0L)
        val taskManager = TaskManager
        val stepCount = steps
        if (stepCount > 0) {
            // The task is launched and not awaited, so the broadcast can go out before it
            // finishes.
            TaskManager.scope.launch { throttleCounterTask(stepCount) }
        }
        val dailyTotals = StepUtils.queryDailyTotals(context, timeMillis)
        val intValue = dailyTotals.first.toInt()
        val longValue = dailyTotals.second.toLong()
        context.sendBroadcast(Intent("com.hs.steps.pedometer.broadcast.STEP_UPDATE").apply {
            putExtra("extra_today_step", intValue)
            putExtra("extra_today_duration", longValue)
            // Setting the package limits delivery to receivers in this app.
            `package` = context.packageName
        })
    }
}
