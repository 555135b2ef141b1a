/*
 * Loads coin-timer tasks into TaskManager when invoked.
 */
package app.tasks3

class TaskManagerInitAction {
    suspend operator fun invoke() {
        TaskManager.loadCoinTimerTasks()
    }
}
