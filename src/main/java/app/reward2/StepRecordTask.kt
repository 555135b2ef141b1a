/*
 * Records one reward row, then tries an immediate sync of pending records.
 */
package app.reward2

suspend fun StepRecordTask(
    sourceId: String,
    steps: Int,
    duration: Int,
    distance: Double,
    date: String,
    startTime: String,
    endTime: String,
    calories: Int
) {
    // The row type is fixed to "NORMAL" and the last argument is null; an exception thrown here is
    // not caught and reaches the caller.
    RewardManager.recordRewardRow(sourceId, steps, duration, "NORMAL", distance, date, startTime, endTime, calories, null)
    // Any exception from the sync is swallowed, so the caller never sees a failed sync.
    try { RewardManager.syncPendingRecords() } catch (e: Exception) {}
}
