/*
 * When the free option is clicked, logs the VIP and base rewards and then starts the task as a
 * NORMAL claim. The completion callback is a DispatchLambda2 bound to the reward-dialog reference
 * and the fragment.
 */
package app.steps

import app.steps.ui.DispatchLambda2
import app.tasks3.ClaimType
import app.tasks3.TaskManager
import app.tasks3.UserTask
import app.tasks3.startTask
import com.android.log.LogManager
import kotlin.jvm.internal.Ref

class FreeClickAction(@JvmField val task: UserTask, @JvmField val vipReward: Int, @JvmField val rewardDialogRef: Ref.ObjectRef<*>, @JvmField val fragment: StepsFragment) : () -> Unit {

    override fun invoke() {

        LogManager.d(
            "StepsFragment",
            "VIP_REWARD_DEBUG: onFreeClick vipReward=$vipReward task.baseReward=${task.baseReward}"
        )
        // The arguments are the task id, the claim type, 0, the VIP reward and the task's base
        // reward, in that order.
        TaskManager.startTask(
            task.taskId,
            ClaimType.NORMAL,
            0,
            vipReward,
            task.baseReward,
            DispatchLambda2(3, rewardDialogRef, fragment)::invoke
        )

    }
}
