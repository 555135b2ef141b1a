/*
 * Sends an account deletion request and, when the server reports success, zeroes the step
 * counters, task lists, slots and coin totals held in TaskManager and its preferences. It then
 * clears the remaining app data and ends the process. Only the network call and the bulk clearing
 * are moved to the IO dispatcher; the resets, the failure toast and the dialog dismissal run on
 * the caller's context. Any result other than success leaves local data as it was and reports the
 * failure.
 */
package app.steps.ui

import android.app.Dialog
import android.os.Process
import android.widget.Toast
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.AboutActivity
import app.tasks3.TaskManager
import app.analytics.EventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DeleteAccountCoroutine(
        private val activity: AboutActivity,
        private val dialog: Dialog
) {
        suspend operator fun invoke() {
                // The start time is taken before the request, so the minimum delay below counts
                // network time as well.
                val startedAt = System.currentTimeMillis()

                val result =
                        withContext(Dispatchers.IO) {
                                networkCallSuspend()
                        }

                when (result) {
                        is NetworkResult.Success -> {
                                // 1. 服务端已成功，立即清除所有本地数据（与清除数据一致，避免积分残留）
                                val tm = TaskManager
                                tm.userId = ""
                                tm.stepCount = 0
                                tm.lastSteps = 0
                                tm.autoMoveStepCounter = 0
                                tm.sensorCacheInMain = 0
                                val today = tm.dateFormat.format(java.util.Date())
                                tm.stepSpMain.edit()
                                        .putInt("task_auto_move_step_counter", 0)
                                        .putInt("task_sensor_cache_in_main", 0)
                                        .apply()
                                tm.stepSpService.edit()
                                        .putInt("task_step_counter", 0)
                                        .putInt("task_last_steps", 0)
                                        .putString("task_step_date", today)
                                        .apply()
                                tm.taskListState.value = emptyList()
                                tm.userTasksState.value = emptyList()
                                tm.listeners.clear()
                                tm.availableTasks.clear()
                                // Four empty slots with no selection (-1) replace the previous
                                // slot assignments.
                                tm.taskSlots = arrayOfNulls(4)
                                tm.selectedSlot = -1
                                tm.taskCountLive.value = 0
                                TaskManager.let { tm ->
                                        val sim = tm.coinBalance.get()
                                        tm.coinBalance.set(0)
                                        tm.claimLive.value = 0
                                        tm.totalEarned.set(0)
                                        tm.completeLive.value = 0
                                        // Both lists were emptied above, so these posts push empty
                                        // lists to the reward observers.
                                        tm.rewardLive.postValue(tm.taskListState.value)
                                        tm.rewardLiveSource.postValue(tm.userTasksState.value)
                                        // A zero or negative balance sends no event.
                                        if (sim > 0) {
                                            val loss = -sim
                                            EventTracker.trackEventFull(
                                                "coin_balance_changed",
                                                loss.toFloat(),
                                                mapOf(
                                                    "coin_source" to "clear_data",
                                                    "coin_amount" to loss,
                                                    "coin_balance" to 0,
                                                ),
                                            )
                                        }
                                }

                                // 2. 清除剩余本地数据
                                withContext(Dispatchers.IO) {
                                        // Runs after the in-memory reset and receives the IO
                                        // coroutine scope as its argument.
                                        ClearAppDataAction(activity)(this)
                                }

                                val elapsed = System.currentTimeMillis() - startedAt
                                val minDelay = 800L
                                // Keeps the progress visible for at least 800 ms: if the request
                                // and the clearing took 300 ms, the wait is 500 ms; at 1200 ms
                                // there is no wait.
                                if (elapsed < minDelay) {
                                        delay(minDelay - elapsed)
                                }
                                activity.finishAffinity()
                                // Every activity in the task is finished first, and then the
                                // process is killed, so nothing after this line runs.
                                Process.killProcess(Process.myPid())
                        }
                        else -> {
                                // The message is sent only for NetworkResult.Error; any other
                                // non-success result is logged as "unknown" before the dialog
                                // closes.
                                EventTracker.trackErrorEvent(
                                        "user_delete_account_fail",
                                        if (result is NetworkResult.Error) result.message else "unknown"
                                )
                                dialog.dismiss()
                                Toast.makeText(activity, R.string.delete_account_failed, Toast.LENGTH_SHORT).show()
                        }
                }

        }
}

