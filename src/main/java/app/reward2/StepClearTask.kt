/*
 * Runs one upload of pending reward batches through RewardManager.
 */
package app.reward2

/**
 * 清理任务的具体实现：调用 uploadPendingBatches()。
 */
suspend fun StepClearTask() {
    RewardManager.uploadPendingBatches()
}
