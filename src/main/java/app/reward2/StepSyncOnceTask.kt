/*
 * Runs one sync of pending reward records and discards any exception.
 */
package app.reward2

/**
 * 统一的一次性上传任务。
 *
 * 这个函数只负责“执行一次上传”，
 * 不负责循环调度，也不负责周期配置。
 */
suspend fun StepSyncOnceTask() {
    try {
        RewardManager.syncPendingRecords()
    } catch (e: Exception) {
    }
}
