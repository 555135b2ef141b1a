package app.tasks3

import app.analytics.EventTracker
import app.reward2.RewardManager
import com.android.ad.AdManager
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 领取每日喝水任务奖励
 */
object TaskRewardClaimer {

    /**
     * @param multiplier    奖励倍率（≤0 时按 claimType 取默认倍率）
     * @param claimType     领取类型
     * @param coinsOverride 指定金币数（≤0 时按 base_coins × 倍率计算）
     * @param totalSteps    当前进度
     * @param callback      UI回调
     *
     * 必须在协程中调用（需挂起）
     */
    suspend fun claim(
        multiplier: Int,
        claimType: ClaimType,
        coinsOverride: Int,
        totalSteps: Float,
        callback: ValueCallback<ClaimResult?>
    ) {
        // 匹配符合条件的奖励任务
        val claimed = TaskManager.pendingLive.value
            ?.firstOrNull { totalSteps >= it.target && it.status == TaskStatus.COMPLETED }
            ?: run {
                // When no task is both reached by totalSteps and COMPLETED, report failure on the
                // main thread and return before any task state changes.
                withContext(Dispatchers.Main) { callback(null) }
                return
            }

        // Marked CLAIMED before anything else, so a repeated call no longer matches this task: the
        // search above accepts only COMPLETED.
        claimed.status = TaskStatus.CLAIMED

        // A positive multiplier wins; otherwise AD_REWARDED doubles and NORMAL/AD_INTERSTITIAL keep base, e.g.
        // baseReward 50 with AD_REWARDED gives 100 unless coinsOverride is positive.
        val mul = if (multiplier > 0) {
            multiplier
        } else {
            when (claimType) {
                ClaimType.NORMAL, ClaimType.AD_INTERSTITIAL -> 1
                ClaimType.AD_REWARDED -> 2
            }
        }

        // 确定实际金币：coinsOverride 有值时优先使用
        claimed.finalReward = if (coinsOverride > 0) coinsOverride else claimed.baseReward * mul

        // 刷新 selectedSlotLive 计数触发 UI 重绘
        TaskManager.selectedSlotLive.postValue(TaskManager.selectedSlotLive.value?.plus(1))

        // 持久化任务状态
        TaskManager.updateUserTask(
            taskId   = claimed.taskId,
            progress = claimed.progress,
            status   = claimed.status,
            reward   = claimed.finalReward,
            dateStr  = TaskManager.dateFormat.format(Date()),
        )

        // ===== 上报奖励，返回金币余额 =====
        // 非 NORMAL 类型取走最近一次广告收益
        val adRevenue = if (claimType != ClaimType.NORMAL)
            // NORMAL passes 0.0 and never touches the stored ad revenue.
            AdManager.consumeLastAdRevenue() else 0.0
        val account = RewardManager.recordReward(
            "DAILY_WATER", claimed.finalReward, claimType.name,
            adRevenue,
            claimed.taskId, "daily_water"
        )

        // ===== 漏斗：任务领取 =====
        val ue = EventTracker
        ue.trackEventFull("task_water_reward_claim", null, mapOf(
            "task_id" to claimed.taskId,
            "claim_type" to claimType.name,
            "coin_amount" to claimed.finalReward
        ))
        // Fires on every claim while the returned balance is at least 10000, not only when the
        // balance first crosses it.
        if (account >= 10000L) {
            ue.trackFunnelStep("coins_threshold", "funnel_coins_threshold",
                mapOf("coin_balance" to account))
        }

        // The result carries mul even when coinsOverride decided the coins.
        withContext(Dispatchers.Main) {
            callback(ClaimResult(claimed.taskId, claimed.title, claimed.baseReward, mul, claimed.finalReward, claimType, account))
        }
    }
}
