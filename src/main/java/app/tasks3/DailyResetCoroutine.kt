/*
 * Reloads the daily task list by calling TaskManager.loadDailyTasks when run.
 */
package app.tasks3

/** 重新加载每日任务 */
object DailyResetCoroutine {

    suspend fun execute() {
        TaskManager.loadDailyTasks()
    }
}
