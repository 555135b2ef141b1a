/*
 * Does the same for the water-reward item, using the WATER tasks from pendingLive and today's
 * value from WaterManager. The row is redrawn through updateWaterItem on the main thread.
 */
package app.steps

import app.water.WaterManager
import com.hs.steps.model.CoinItemType
import app.tasks3.TaskCategory
import app.tasks3.TaskManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoinFragment.syncWaterReward() {
    val idx = items.indexOfFirst { it.type == CoinItemType.WATER_REWARD }
    if (idx == -1) return
    val pr = items[idx].progressReward
    pr?.progress = WaterManager.getTodaySteps().toFloat()

    val tpds = TaskManager.pendingLive.value?.filter { it.category == TaskCategory.WATER } ?: return
    if (pr != null) {
        val progressStatus = pr.progressStatus
        // A different number of WATER tasks leaves the statuses and the row as they are.
        if (tpds.size == progressStatus.size) {
            pr.progressStatus = tpds.map { it.status }
            withContext(Dispatchers.Main) { updateWaterItem(idx) }
        }
    }
}
