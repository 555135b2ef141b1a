/*
 * Updates the walk-reward item in CoinFragment's list with today's step count and the statuses of
 * the STEP tasks, then redraws that row on the main thread.
 */
package app.steps

import app.tasks3.TaskCategory
import app.tasks3.TaskManager
import com.hs.steps.model.CoinItemType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoinFragment.syncWalkReward() {
    val walkIndex = items.indexOfFirst { it.type == CoinItemType.WALK_REWARD }
    if (walkIndex == -1) return
    val progressReward = items[walkIndex].progressReward
    // Progress is written before the task check. If there are no step tasks yet, the new count is
    // stored but the row is not redrawn.
    progressReward?.progress = viewModel.getStepCount().toFloat()
    val stepTasks = TaskManager.stepProgressLive.value?.filter { it.category == TaskCategory.STEP } ?: return
    if (progressReward != null) {
        val progressStatus = progressReward.progressStatus
        // Statuses are replaced only when the number of STEP tasks matches the existing status
        // list, so the item's size never changes here.
        if (stepTasks.size == progressStatus.size) {
            progressReward.progressStatus = stepTasks.map { it.status }
            withContext(Dispatchers.Main) { coinAdapter.notifyItemChanged(walkIndex) }
        }
    }
}
