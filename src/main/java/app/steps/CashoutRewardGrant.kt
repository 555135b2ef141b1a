package app.steps

import android.content.Context
import app.community.ShareStatusStore
import app.reward2.RewardManager

/**
 * 领取奖励：通过 RewardManager 发放 coins，并更新本地分享状态
 */
class CashoutRewardGrant(
    private val context: Context,
    private val uniqueId: String,
) {
    /**
     * Grants 50 coins with uniqueId as bizId. If recordReward throws, status 3 is never saved.
     */
    suspend fun grant() {
        RewardManager.recordReward(
            "CASHOUT_SHARE",
            50,
            "NORMAL",
            relatedId = uniqueId,
            description = "cashout_share_reward"
        )
        val statusMap = ShareStatusStore.getShareStatusMap(context)
        statusMap[uniqueId] = 3
        ShareStatusStore.saveShareStatusMap(context, statusMap)
    }
}
