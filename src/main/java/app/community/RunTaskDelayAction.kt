/*
 * Suspending wrapper that forwards the task type and key to TaskApiRepository.finishTask.
 */
package app.community

/**
 * Community —— 在协程中调用 [TaskApiRepository.finishTask] 的动作。
 */
class RunTaskDelayAction(private val taskType: Int, private val taskKey: String) {

    suspend operator fun invoke() {
        TaskApiRepository.finishTask(taskType, taskKey)
    }
}
