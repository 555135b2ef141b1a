/*
 * Finishes a normal claim. Type 0 logs a non-null result under the water task name and then
 * releases the dialog. Any other type releases the dialog first and then logs under the walk task
 * name.
 */
package app.steps

import app.reward3.CoinRewardDialog
import com.android.log.LogManager
import kotlin.jvm.internal.Ref

/** claimWaterDailyTask / claimWalkDailyTask 的 NORMAL 回调：打印日志并关闭奖励弹窗 */
class RewardClaimCallback(
    private val rewardDialog: Ref.ObjectRef<CoinRewardDialog?>,
    private val fragment: CoinFragment,
    private val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        if (type == 0) {
            if (it != null) LogManager.d(fragment.tag, "claimWaterDailyTask->" + "NORMAL: $it")
            // The dialog is read at callback time. If the reference holds null this throws, after
            // the type 0 log line has already run.
            val dialog = rewardDialog.element
                ?: throw UninitializedPropertyAccessException("lateinit property rewardDialog has not been initialized")
            (dialog as CoinRewardDialog).release()
        } else {
            val dialog = rewardDialog.element
                ?: throw UninitializedPropertyAccessException("lateinit property rewardDialog has not been initialized")
            (dialog as CoinRewardDialog).release()
            if (it != null) LogManager.d(fragment.tag, "claimWalkDailyTask->" + "NORMAL: $it")
        }
    }
}
