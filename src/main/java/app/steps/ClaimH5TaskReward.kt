/*
 * Records the reward for one finished H5 task, then updates the coin list to show it. The reward
 * is recorded first and the server task run is requested last, whatever state the screen is in.
 * Between those two steps, and only while the fragment's binding exists, the section group in
 * fragment.items that holds the task is swapped for an updated copy, that one row is redrawn, and
 * a toast shows the amount.
 */
package app.steps

import android.widget.Toast
import app.community.TaskApiRepository
import app.reward2.RewardManager
import app.tasks3.TaskManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.CoinItemType
import com.hs.steps.model.CoinListItem
import com.hs.steps.model.ServerTask

/**
 * invoke is a suspend operator, so an instance is called like a function from inside a coroutine.
 */
class ClaimH5TaskReward(
    val rewardAmount: Int,
    val task: ServerTask,
    val fragment: CoinFragment
) {
    suspend operator fun invoke() {
        val currentTaskId = task.id

        // This runs before any UI check, so the reward is recorded even when the fragment's view
        // is gone.
        RewardManager.recordReward(
            source = "H5_TASK",
            amount = rewardAmount,
            claimType = "NORMAL",
            adValue = task.adValue,
            relatedId = currentTaskId.toString(),
            description = "h5_task"
        )

        if (fragment.binding != null) {
            // The copy is built from the task passed in, not from the list's copy. With
            // finishedNumber 2 and finishNumber 3 the new count is 3, which reaches the limit and
            // gives status 3. With finishNumber 5 it gives 1.
            val updatedTask = task.copy(
                finishedNumber = task.finishedNumber + 1,
                status = if (task.finishedNumber + 1 >= task.finishNumber) 3 else 1
            )

            var targetIndex = -1
            val items: MutableList<CoinListItem> = fragment.items
            var index = 0
            var match = false

            // Find the section group that holds this H5 task
            loop@ while (index < items.size) {
                val item = items[index]
                if (item.type == CoinItemType.SECTION_GROUP) {
                    val children = item.groupChildren
                    if (children != null) {
                        var childIndex = 0
                        var childMatch = false

                        childLoop@ while (childIndex < children.size) {
                            val child = children[childIndex]
                            if (child.type == CoinItemType.H5_TASK) {
                                val task = child.serverTask
                                // Only the first section group that holds the id is chosen. This
                                // task shadows the outer one.
                                if (task != null && task.id == currentTaskId) {
                                    childMatch = true
                                    break@childLoop
                                }
                            }
                            childIndex++
                        }

                        if (childMatch) {
                            match = true
                            break@loop
                        }
                    }
                }
                index++
            }

            // If no group holds the task, targetIndex stays -1 and the list is left unchanged, but
            // the toast below still shows.
            if (match) {
                targetIndex = index
            }

            if (targetIndex != -1) {
                val sectionGroup = items[targetIndex]
                val children = sectionGroup.groupChildren

                var updatedChildren: List<CoinListItem>? = null
                if (children != null) {
                    updatedChildren = children.map { child ->
                        if (child.type == CoinItemType.H5_TASK &&
                            child.serverTask?.id == currentTaskId
                        ) {
                            child.copy(serverTask = updatedTask)
                        } else {
                            child
                        }
                    }
                }

                // The group is replaced with a new copy rather than changed in place, and only
                // that position is redrawn.
                items[targetIndex] = sectionGroup.copy(groupChildren = updatedChildren)

                fragment.coinAdapter.notifyItemChanged(targetIndex)
            }

            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.toast_coins_earned, rewardAmount),
                Toast.LENGTH_SHORT
            ).show()
        }

        // The id used here was captured before the search and is sent whether or not the binding
        // existed.
        TaskApiRepository.runTask(
            taskId = currentTaskId,
            userId = TaskManager.userId
        )
    }
}
