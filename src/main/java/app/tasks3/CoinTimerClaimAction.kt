/*
 * Claims a coin-timer task from TaskManager's shared state. It finds the task in availableTasks
 * and works out the multiplier and rewards, each taken from the caller's value when that is
 * positive and otherwise derived. It then marks the task CLAIMED in memory and through the content
 * provider, records the coins, sends analytics events and delivers a ClaimResult on the Main
 * dispatcher. If the task is missing, the callback gets null instead.
 */
package app.tasks3

import android.net.Uri
import app.analytics.EventTracker
import app.reward2.RewardManager
import com.android.ad.AdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoinTimerClaimAction(
    val taskId: String,
    val claimType: ClaimType,
    val multiplier: Int,
    val baseReward: Int,
    val finalReward: Int,
    val callback: ValueCallback<ClaimResult?>
) {
    suspend operator fun invoke() {
        android.util.Log.d(
            "TaskManager",
            "claimCoinTimerTask: taskId=$taskId, claimType=$claimType, coinTimerTasks=${TaskManager.availableTasks.map { it.taskId }}"
        )
        // The task must still be in availableTasks; one that has already been claimed has been
        // removed, so a second claim for the same id ends here.
        val task = TaskManager.availableTasks.find { it.taskId == taskId }
        if (task == null) {
            android.util.Log.w(
                "TaskManager",
                "claimCoinTimerTask: task NOT FOUND in coinTimerTasks, taskId=$taskId"
            )
            // The callback always runs on Main, whether the result is a failure or a success.
            withContext(Dispatchers.Main) {
                callback(null)
            }
            return
        }

        // Example: with multiplier 0 and a claim type of ordinal 2, the multiplier is 2; a
        // positive caller value overrides the claim type.
        val actualMultiplier =
            when {
                multiplier > 0 -> multiplier
                // the first two claim types give no bonus, the third doubles the reward
                else -> when (claimType.ordinal) {
                    0, 1 -> 1
                    2 -> 2
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        // Fallback order is the caller's baseReward, then the task's own baseReward, then a reward
        // computed from the rules.
        val actualBaseReward =
            when {
                baseReward > 0 -> baseReward
                task.baseReward > 0 -> task.baseReward
                else -> {
                    // TaskManager.totalEarned serves as the claim count passed to the reward
                    // rules.
                    val claimCount = TaskManager.totalEarned.get()
                    RewardRuleManager.calulateReward(claimCount, task)
                }
            }
        // Example: base 50 with multiplier 2 and no positive finalReward gives 100.
        val actualFinalReward =
            when {
                finalReward > 0 -> finalReward
                else -> actualBaseReward * actualMultiplier
            }

        // Removing the task from availableTasks before any suspension point keeps a repeated claim
        // from finding the task again.
        TaskManager.availableTasks.remove(task)
        task.status = TaskStatus.CLAIMED
        // indexOfFirst returns -1 when the task has no slot, and the slot update is then skipped.
        val arrayIndex = TaskManager.taskSlots.indexOfFirst { it?.taskId == taskId }
        if (arrayIndex >= 0) TaskManager.taskSlots[arrayIndex]?.status = TaskStatus.CLAIMED
        // When no slot is selected, selection moves to this task's slot, which may be -1. When a
        // slot is selected, selection moves only if that slot's task is COMPLETED; otherwise it
        // stays.
        if (TaskManager.selectedSlot < 0) {
            TaskManager.selectedSlot = arrayIndex
        } else {
            val filling = TaskManager.taskSlots.getOrNull(TaskManager.selectedSlot)
            if (filling?.status == TaskStatus.COMPLETED) {
                TaskManager.selectedSlot = arrayIndex
            }
        }
        android.util.Log.d(
            "TaskManager",
            "claimCoinTimerTask: removed taskId=$taskId, arrayIndex=$arrayIndex, fillingIndex=${TaskManager.selectedSlot}, remaining=${TaskManager.availableTasks.map { it.taskId }}, array=${TaskManager.taskSlots.map { s -> s?.let { "${it.taskId}:${it.status}" } }}"
        )

        val providerUri = Uri.parse("content://com.dalvetix.carbon.tracker.reward.task.provider")
        val userTasksUri = Uri.withAppendedPath(providerUri, "user_tasks")
        val deleteCoinUri = Uri.withAppendedPath(userTasksUri, "deleteCoin")
        val values = android.content.ContentValues().apply {
            put("status", task.status.name)
        }
        // Persists the CLAIMED status for the row whose task_id matches, through the provider's
        // deleteCoin path.
        TaskManager.contentResolver.update(
            deleteCoinUri,
            values,
            "task_id = ?",
            arrayOf(task.taskId)
        )
        // Runs after the list changes, so the published count no longer includes this task.
        TaskManager.publishTaskCount()

        // Only non-NORMAL claims consume the last ad revenue; a NORMAL claim records 0.0.
        val adRevenue = if (claimType != ClaimType.NORMAL) {
            AdManager.consumeLastAdRevenue()
        } else {
            0.0
        }
        val newBalance =
            RewardManager.recordReward(
                source = "COIN_TIMER",
                amount = actualFinalReward,
                claimType = claimType.name,
                adValue = adRevenue,
                relatedId = taskId,
                description = "coin_timer"
            )
        EventTracker.trackEventFull("task_coin_timer_claim", null, mapOf(
            "task_id" to taskId,
            "claim_type" to claimType.name,
            "coin_amount" to actualFinalReward
        ))
        // Fires on every claim that leaves the balance at 10,000 or more, not only when the
        // balance first crosses that mark.
        if (newBalance >= 10_000) {
            EventTracker.trackFunnelStep("coins_threshold", "funnel_coins_threshold",
                mapOf("coin_balance" to newBalance))
        }

        withContext(Dispatchers.Main) {
            val result =
                ClaimResult(
                    taskId = taskId,
                    taskTitle = task.title,
                    baseReward = task.baseReward,
                    multiplier = actualMultiplier,
                    finalReward = actualFinalReward,
                    claimType = claimType,
                    userPointsAfter = newBalance
                )
            callback(result)
        }
    }
}
