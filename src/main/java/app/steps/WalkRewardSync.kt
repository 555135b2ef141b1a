package app.steps

import app.tasks3.TaskCategory
import app.tasks3.TaskManager
import com.hs.steps.model.CoinItemType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoinListFragment.syncWalkReward() {
    val walkIndex = items.indexOfFirst { it.type == CoinItemType.WALK_REWARD }
    if (walkIndex == -1) return
    val progressReward = items[walkIndex].progressReward
    progressReward?.setProgress(viewModel.stepCount)
    val stepTasks = TaskManager.stepProgressLive.value?.filter { it.category == TaskCategory.STEP } ?: return
    if (progressReward != null) {
        val progressStatus = progressReward.progressStatus
        // Statuses are copied by position only when both lists have the same length; otherwise old
        // statuses stay and the item is not redrawn.
        if (progressStatus != null && stepTasks.size == progressStatus.size) {
            stepTasks.forEachIndexed { i, tpd -> progressStatus[i] = tpd.status }
            // Adapter notifications must run on the main thread.
            withContext(Dispatchers.Main) { coinAdapter.notifyItemChanged(walkIndex) }
        }
    }
}
