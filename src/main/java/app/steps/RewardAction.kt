/*
 * Starts a normal TaskManager claim, passing the amount, 0 and the count. A RewardClaimCallback is
 * attached, and it later releases the reward dialog.
 */
package app.steps

import app.reward3.CoinRewardDialog
import app.tasks3.ClaimType
import app.tasks3.TaskManager
import app.tasks3.startFloatTask
import app.tasks3.startRewardTask
import kotlin.jvm.internal.Ref

/** 奖励弹窗的普通领取按钮：type 0 → walkDailyTask；否则 → waterDailyTask */
class RewardAction(
    private val amount: Float,
    private val count: Int,
    private val rewardDialog: Ref.ObjectRef<CoinRewardDialog?>,
    private val fragment: CoinFragment,
    private val type: Int
) : Function0<Unit> {
    override fun invoke() {
        if (type == 0) {
            // Walk claims pass callback type 1 and water claims pass type 0, which matches the
            // branches in RewardClaimCallback.
            TaskManager.startFloatTask(
                ClaimType.NORMAL,
                amount,
                0,
                count,
                RewardClaimCallback(rewardDialog = rewardDialog, fragment = fragment, type = 1)
            )
            // Returning here keeps a walk claim from also starting the water reward task.
            return
        }
        TaskManager.startRewardTask(
            ClaimType.NORMAL,
            amount,
            0,
            count,
            RewardClaimCallback(rewardDialog = rewardDialog, fragment = fragment, type = 0)
        )
    }
}
