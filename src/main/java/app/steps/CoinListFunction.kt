package app.steps

import com.android.core.login.LoginManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.CoinItemType
import com.hs.steps.model.CoinListItem
import com.hs.steps.model.DailyTask
import com.hs.steps.model.ProgressReward
import com.hs.steps.model.ProgressType
import com.hs.steps.viewmodel.PedometerViewModel
import app.community.TaskApiRepository
import app.tasks3.TaskStatus
import app.tasks3.UserTask
import app.water.WaterManager

// Two-argument callback; [kind] selects which of the bundled behaviours runs.
class CoinListFunction : (Any?, Any?) -> Any? {
    /**
     * Builds the coin list. Target and argument must have the types the branch casts them to, or
     * the cast throws.
     */
    val kind: Int
    val target: Any?
    val argument: Any?

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val target = this.target
        when (this.kind) {
            // Here target is the CoinFragment, p1 holds the walk tasks, p2 the water tasks, and
            // argument is the list being built. Sections are appended in order: walk, water,
            // beginner, daily browse.
            else -> {
                val coinFragment0 = target as CoinFragment
                val p1List = p1 as List<UserTask>?
                val p2List = p2 as List<UserTask>?
                val itemList = this.argument as ArrayList<CoinListItem>
                // A detached fragment or a destroyed view leaves everything untouched, and Unit is
                // still returned.
                if (coinFragment0.isAdded && coinFragment0.binding != null) {
                    if (p1List != null && p1List.isNotEmpty()) {
                        val walkProgressItem = CoinListItem(type = CoinItemType.WALK_REWARD)
                        val which = ArrayList<String>()
                        val icon = ArrayList<String>()
                        val desc = ArrayList<String>()
                        val currentValue = ArrayList<TaskStatus>()
                        val targetValue = ArrayList<Float>()
                        var maxTarget = 0f

                        // The lists stay parallel, so index i of each belongs to the i-th task.
                        // Icon gets the title, currentValue the status, and desc the task id.
                        for (task in p1List) {
                            which.add("???")
                            icon.add(task.title)
                            currentValue.add(task.status)
                            desc.add(task.taskId)
                            targetValue.add(task.target)
                            if (task.target > maxTarget) {
                                maxTarget = task.target
                            }
                        }

                        val title = coinFragment0.getString(R.string.walk_reward)
                        // Progress uses the view model's step count against a fixed 10000.
                        val currentSteps = coinFragment0.viewModel.getStepCount()
                        walkProgressItem.progressReward = ProgressReward(
                            id = "walk_reward",
                            title = title,
                            progressPoints = which,
                            progressLabels = icon,
                            progressStatus = currentValue,
                            progressTaskIds = desc,
                            progressTargets = targetValue,
                            progress = currentSteps.toFloat(),
                            target = 10000f,
                            type = ProgressType.WALK_REWARD
                        )
                        itemList.add(walkProgressItem)
                    }

                    if (p2List != null && p2List.isNotEmpty()) {
                        val waterProgressItem = CoinListItem(type = CoinItemType.WATER_REWARD)
                        val which = ArrayList<String>()
                        val icon = ArrayList<String>()
                        val desc = ArrayList<String>()
                        val currentValue = ArrayList<TaskStatus>()
                        val targetValue = ArrayList<Float>()
                        var maxTarget = 0f

                        for (task in p2List) {
                            which.add("???")
                            icon.add(task.title)
                            currentValue.add(task.status)
                            desc.add(task.taskId)
                            targetValue.add(task.target)
                            if (task.target > maxTarget) {
                                maxTarget = task.target
                            }
                        }

                        val title = coinFragment0.getString(R.string.water_reward)
                        // Water progress uses WaterManager's count for today against a fixed 2000.
                        val currentSteps = WaterManager.getTodaySteps()
                        waterProgressItem.progressReward = ProgressReward(
                            id = "water_reward",
                            title = title,
                            progressPoints = which,
                            progressLabels = icon,
                            progressStatus = currentValue,
                            progressTaskIds = desc,
                            progressTargets = targetValue,
                            progress = currentSteps.toFloat(),
                            target = 2000f,
                            type = ProgressType.WATER_REWARD
                        )
                        itemList.add(waterProgressItem)
                    }

                    // The beginner group appears only while no marketing email is stored. The
                    // reward falls back to LoginManager's bind reward when currentTask or its
                    // point is null.
                    if (coinFragment0.isAdded && LoginManager.getMarketingEmail(coinFragment0.requireContext()) == null) {
                        val bindEmailTask = DailyTask(
                            id = "bind_email",
                            title = coinFragment0.getString(R.string.task_bind_email_title),
                            coinReward = TaskApiRepository.currentTask?.point
                                ?: LoginManager.emailBindReward,
                            buttonText = coinFragment0.getString(R.string.task_bind_email_btn)
                        )
                        val childItems = listOf(CoinListItem(CoinItemType.DAILY_TASK, dailyTask = bindEmailTask))
                        itemList.add(
                            CoinListItem(
                                type = CoinItemType.SECTION_GROUP,
                                groupTitle = coinFragment0.getString(R.string.beginner_task_title),
                                groupChildren = childItems
                            )
                        )
                    }

                    // One H5 child per defaultList entry. ClaimH5TaskReward looks for this group
                    // by task id.
                    if (TaskApiRepository.defaultList.isNotEmpty()) {
                        val h5TaskItems = TaskApiRepository.defaultList.map { task ->
                            CoinListItem(
                                type = CoinItemType.H5_TASK,
                                serverTask = task
                            )
                        }
                        itemList.add(
                            CoinListItem(
                                type = CoinItemType.SECTION_GROUP,
                                groupTitle = coinFragment0.getString(R.string.daily_browse_task_title),
                                groupChildren = h5TaskItems
                            )
                        )
                    }

                    // The contents are swapped wholesale and fully notified, because section count
                    // and positions may differ from before.
                    coinFragment0.items.clear()
                    coinFragment0.items.addAll(itemList)
                    coinFragment0.coinAdapter.notifyDataSetChanged()
                    coinFragment0.resumed = true
                    // This runs only after the list holds the new groups and resumed is set.
                    coinFragment0.claimH5TaskReward()
                }
                return Unit
            }
        }
    }
}
