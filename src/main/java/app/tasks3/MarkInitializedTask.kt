package app.tasks3

import com.android.log.LogManager

/**
 * Flips the initialized flag, completes initDone, and logs.
 */
internal fun markInitializedTask() {
    // The flag is set before initDone completes, so code woken by initDone sees it as true.
    TaskManager.initialized = true
    TaskManager.initDone.complete(Unit)
    LogManager.d("TaskManager", "TaskManager initialized successfully")
}
