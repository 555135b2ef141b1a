package app.tasks3

import app.analytics.AnalyticsManager
import app.community.TaskApiRepository
import com.android.log.LogManager

/**
 * Initializes the API session, clears previous listeners, loads the daily tasks
 * and notifies observers through sessionLive. Failures are logged and tracked.
 */
internal suspend fun fetchTaskConfigTask() {
    try {
        TaskApiRepository.initSession(TaskManager.userId)
        // Listeners are cleared only after initSession succeeds. If it throws, the old listeners
        // stay.
        TaskManager.listeners.clear()
        TaskManager.loadDailyTasks()
        // postValue works from a background thread. Observers are signalled only on success.
        TaskManager.sessionLive.postValue(Unit)
    } catch (e: Exception) {
        LogManager.e("TaskManager", "fetchTaskConfig failed: ${e.message}")
        // A null message is tracked as "unknown".
        AnalyticsManager.trackError("task_config_fetch_fail", e.message ?: "unknown")
    }
}
