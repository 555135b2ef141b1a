/*
 * Holds one two-parameter function object whose kind, fixed at construction, picks what invoke
 * does with the stored target, argument and the two call parameters. Kind 0 rebuilds the
 * fragment's coin list. It appends walk and water progress rows, an optional beginner email task
 * group and a group of H5 browse tasks to the passed list, then installs that list in the
 * fragment. Kinds 1 to 4 only cast their values and forward them to other calls, returning
 * whatever those return. Every other kind reaches the final branch.
 */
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
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.f_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.h_2
import kotlin.coroutines.CombinedContextAccess
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

// Two-argument callback; [kind] selects which of the bundled behaviours runs.
class CoinListFunction : (Any?, Any?) -> Any? {
    /**
     * The value is never changed after construction, so each instance always takes the same
     * branch.
     */
    val kind: Int
    val target: Any?
    val argument: Any?

    constructor(target: o0.u0_2, argument: w0.i_2, i: Int) : this(5, target, argument)

    /**
     * The three-argument constructor taking o0.u0_2 and w0.i_2 delegates here with kind 5 and does
     * not keep its Int.
     */
    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * Each branch casts target, argument and the parameters to the types it expects. A value of
     * the wrong type throws ClassCastException instead of returning.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val target = this.target
        when (this.kind) {
            0 -> {
                val coinFragment0 = target as CoinFragment
                val p1List = p1 as List<UserTask>?
                val p2List = p2 as List<UserTask>?
                val itemList = this.argument as ArrayList<CoinListItem>
                // If the fragment is detached or its view is gone, nothing is built and items
                // stays as it was.
                if (coinFragment0.isAdded && coinFragment0.binding != null) {
                    if (p1List != null && p1List.isNotEmpty()) {
                        val walkProgressItem = CoinListItem(type = CoinItemType.WALK_REWARD)
                        val which = ArrayList<String>()
                        val icon = ArrayList<String>()
                        val desc = ArrayList<String>()
                        val currentValue = ArrayList<TaskStatus>()
                        val targetValue = ArrayList<Float>()
                        var maxTarget = 0f

                        // These are parallel lists: index i of each holds task i's placeholder
                        // point, title, status, task id and target, so their order follows p1List.
                        // An empty or null p1List adds no walk row at all.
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
                        // Progress is the view model's current step count, measured against the
                        // fixed target passed below rather than against the task targets.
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
                        // This follows the same shape as the walk row but is built from p2List,
                        // with progress taken from WaterManager.getTodaySteps.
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

                    // This group appears only while no marketing email is stored. Its reward is
                    // the current task's point, or LoginManager.emailBindReward when that is null.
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

                    // There is one H5_TASK child per defaultList entry, in list order. This is the
                    // kind of section group that ClaimH5TaskReward searches to update a finished
                    // task.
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

                    // The fragment's list is replaced in place rather than reassigned, and because
                    // every position may change, the whole adapter is refreshed.
                    coinFragment0.items.clear()
                    coinFragment0.items.addAll(itemList)
                    coinFragment0.coinAdapter.notifyDataSetChanged()
                    // These two steps run only after items holds the rebuilt list, so
                    // claimH5TaskReward works against the new rows.
                    coinFragment0.resumed = true
                    coinFragment0.claimH5TaskReward()
                }
                // Unit is also returned when the guard above skips the rebuild.
                return Unit
            }
            1 -> {
                // Kinds 1 to 3 pass target, argument and both parameters on after casting, and
                // return the result unchanged.
                return a_2.c.a(target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.h_2, this.argument as () -> Unit, p1 as F0.c_2, p2 as F0.c_2)
            }
            2 -> {
                return f_2.b.a(target as () -> Unit, this.argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.e_2, p1 as F0.c_2, p2 as F0.c_2)
            }
            3 -> {
                return h_2.c.a(target as () -> Unit, this.argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.k, p1 as F0.c_2, p2 as F0.c_2)
            }
            4 -> {
                // Here the target is an array of coroutine contexts, the argument is an IntRef and
                // p1 is Unit, and the result is returned as it is.
                return CombinedContextAccess.b(target as Array<CoroutineContext>, this.argument as Ref.IntRef, p1 as Unit, p2 as CoroutineContext.Element)
            }
            else -> {
                // Any kind outside 0 to 4 lands here, including the 5 set by the secondary
                // constructor. This branch always returns Unit after the call.
                val composer = p1 as o0.n_2
                p2 as Int
                val insertIndex = o0.b_2.o(57)
                o0.b_2.a(target as o0.u0_2, argument as w0.i_2, composer, insertIndex)
                return Unit
            }
        }
    }
}
