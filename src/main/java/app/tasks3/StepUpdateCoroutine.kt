/*
 * Takes a new step or water count and brings the tasks in line with it. The last count per
 * category is kept in TaskManager.pendingClaims for steps or pendingCompletes for water, and an
 * unchanged count returns at once. For steps only, a rise is added to a lifetime total in
 * preferences that drives threshold reports, and crossing the daily goal is reported. Each task in
 * the category's LiveData list then moves between ACTIVE and COMPLETED against the count and is
 * saved through TaskManager.updateUserTask.
 */
package app.tasks3

import android.content.Context
import androidx.core.content.edit
import app.analytics.AnalyticsManager
import app.analytics.AxisBuckets
import app.analytics.EventTracker
import com.hs.steps.MyApplication
import java.util.Date

/** 步数/杯数更新：刷新任务状态并上报 */
object StepUpdateCoroutine {

    suspend fun update(
        taskCategory: TaskCategory,
        totalSteps: Int,
    ) {
        if (taskCategory == TaskCategory.STEP) {
            // pendingClaims 未变则跳过
            if (TaskManager.pendingClaims.get() == totalSteps) return
            // This is read before the set below, so both delta and the goal check compare against
            // the previous count.
            val prevSteps = TaskManager.pendingClaims.get()
            TaskManager.pendingClaims.set(totalSteps)

            // 累计总步数里程碑上报（本地累加）
            val delta = totalSteps - prevSteps
            // A falling count, such as a reset to 0, adds nothing to the lifetime total.
            if (delta > 0) {
                // The lock keeps the read, add and write of total_steps together for all callers
                // that share it.
                val total = synchronized(lock) {
                    val prefs = MyApplication.appContext.getSharedPreferences("step_milestones", Context.MODE_PRIVATE)
                    val newTotal = prefs.getInt("total_steps", 0) + delta
                    prefs.edit { putInt("total_steps", newTotal) }
                    newTotal
                }
                val bridge = AnalyticsManager.bridge
                val ue = EventTracker
                AxisBuckets.stepCounts.forEach { (threshold, eventSuffix)  ->
                    if (total >= threshold) {
                        // Each threshold gets its own key, and lower thresholds are passed again
                        // on every later rise.
                        val key = "steps_$threshold"
                        ue.trackOnce(key, "step_count", mapOf("step_count" to eventSuffix),
                            false)
                    }
                }
            }

            // ── 达成每日步数目标上报 ──
            val context = MyApplication.appContext
            val stepCfg = context.getSharedPreferences("stepcounter_prefs", Context.MODE_PRIVATE)
            val dailyGoal = stepCfg.getInt("dailyGoal2", 6000)
            // This fires only on the crossing: with goal 6000, a previous count of 5800 and a new
            // count of 6100 it reports, but a following count of 6200 does not. A goal of 0 or
            // less turns it off.
            if (dailyGoal > 0 && prevSteps < dailyGoal && totalSteps >= dailyGoal) {
                val ue = EventTracker
                ue.trackEventFull("reach_goal", null, mapOf(
                    "goal_type" to "walk",
                    "goal_steps" to dailyGoal,
                    "step_count" to totalSteps,
                ))
            }
        } else {
            // pendingCompletes 未变则跳过（与步数模式相同的快速退出）
            if (TaskManager.pendingCompletes.get() == totalSteps) return
            TaskManager.pendingCompletes.set(totalSteps)
        }
        val ue = EventTracker
        val taskType = if (taskCategory == TaskCategory.STEP) "walk" else "water"

        // 更新任务状态
        val activeTasks = if (taskCategory == TaskCategory.STEP)
            TaskManager.stepProgressLive.value else TaskManager.pendingLive.value
        val now = Date()
        // CLAIMED tasks are never touched. Other tasks flip to COMPLETED at or above their target,
        // or back to ACTIVE below it, for example after a lower count.
        activeTasks?.forEach { r ->
            if (totalSteps >= r.target && r.status != TaskStatus.CLAIMED && r.status != TaskStatus.COMPLETED) {
                r.status = TaskStatus.COMPLETED
                TaskManager.updateUserTask(
                    r.taskId, r.progress, r.status, 0,
                    TaskManager.dateFormat.format(now),
                )
                // ===== 漏斗：里程碑达成 =====
                ue.trackEventFull("reach_milestone", null, mapOf(
                    "milestone" to r.target.toInt(),
                    "task_type" to taskType
                ))
            } else if (totalSteps < r.target && r.status != TaskStatus.CLAIMED && r.status != TaskStatus.ACTIVE) {
                r.status = TaskStatus.ACTIVE
                TaskManager.updateUserTask(
                    r.taskId, r.progress, r.status, 0,
                    TaskManager.dateFormat.format(now),
                )
            }
        }

        if (taskCategory == TaskCategory.STEP) {
            TaskManager.selectedIndexLive.postValue(1)
        } else {
            TaskManager.selectedSlotLive.postValue(1)
        }
    }
}
