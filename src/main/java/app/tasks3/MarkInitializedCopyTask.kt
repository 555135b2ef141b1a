/*
 * Sets the initialized flag, then completes initDone and logs success.
 */
package app.tasks3

import com.android.log.LogManager

/** Same work as markInitializedTask(). */
internal fun markInitializedCopyTask() {
    TaskManager.initialized = true
    TaskManager.initDone.complete(Unit)
    LogManager.d("TaskManager", "TaskManager initialized successfully")
}
