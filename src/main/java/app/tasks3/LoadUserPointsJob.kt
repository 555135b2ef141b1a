/*
 * Waits for TaskManager init, then loads coin-timer tasks. Only with auto-move enabled does it
 * also load daily tasks, observe the add-coin URI, seed the balance and total-earned counters and
 * LiveData from the user's points row, republish task state, and launch a config fetch.
 */
package app.tasks3

import android.net.Uri
import com.hs.steps.task.TaskProvider
import kotlinx.coroutines.launch

suspend fun loadUserPointsJob() {
    val s = TaskManager
    s.awaitInit()
    // With auto-move off, only coin-timer tasks load and the call returns early.
    if (!s.autoMoveEnabled) {
        s.loadCoinTimerTasks()
        return
    }
    s.loadDailyTasks()
    s.loadCoinTimerTasks()

    s.contentObserver.run {
        s.appContext.contentResolver.registerContentObserver(TaskProvider.ADD_COIN_URI, true, this)
    }
    val uri1 = Uri.parse("content://com.dalvetix.carbon.tracker.reward.task.provider")
    val baseUri1 = Uri.withAppendedPath(uri1, "user_points")
    // If no row matches, the counters and their LiveData keep their prior values.
    s.contentResolver.query(baseUri1, null, "user_id = ?", arrayOf(s.userId), null)?.use { c1 ->
        if (c1.moveToFirst()) {
            val initialBalance1 = c1.getInt(c1.getColumnIndexOrThrow("balance"))
            s.coinBalance.set(initialBalance1)
            s.claimLive.postValue(initialBalance1)
            val initialTotal1 = c1.getInt(c1.getColumnIndexOrThrow("total_earned"))
            s.totalEarned.set(initialTotal1)
            s.completeLive.postValue(initialTotal1)
        }
    }
    s.rewardLive.postValue(s.taskListState.value)
    s.rewardLiveSource.postValue(s.userTasksState.value)
    s.scope.launch { fetchTaskConfigTask() }

}
