/*
 * Claims the next reached step goal from TaskManager's step progress list and works out its final
 * reward from the base reward, the claim type and two override parameters. The chosen task is
 * marked claimed in memory and saved through TaskManager.updateUserTask with the formatted current
 * date. It is then credited through RewardManager with any pending ad revenue and tracked, and
 * finally onResult receives the ClaimResult on the main thread. When no task qualifies, onResult
 * gets null and nothing is changed.
 */
package app.tasks3

import app.analytics.EventTracker
import app.reward2.RewardManager
import com.android.ad.AdManager
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Compute daily walk reward, mark the task claimed, award coins and report the result.
 */
suspend fun claimDailyWalk(
    requiredUserPoint: Int,
    claimType: ClaimType,
    fixedBaseReward: Int,
    userPoint: Float,
    onResult: ValueCallback<ClaimResult?>,
) {
    // Takes the first task, in list order, whose target is at most userPoint and that is not yet
    // claimed. With targets 1000 and 3000, the first one claimed and userPoint 2500, no task
    // qualifies.
    val eligibleTask = TaskManager.stepProgressLive.value
        ?.firstOrNull { userPoint >= it.target && it.status != TaskStatus.CLAIMED }

    if (eligibleTask == null) {
        withContext(Dispatchers.Main) { onResult(null) }
        return
    }

    // Mutates the task object held by the live list in place; no new list value is posted.
    eligibleTask.status = TaskStatus.CLAIMED
    // A positive requiredUserPoint overrides the claim-type multiplier. For example, baseReward 50
    // with AD_REWARDED gives 100, unless a positive fixedBaseReward replaces the product.
    val pt = if (requiredUserPoint > 0) requiredUserPoint
             else when (claimType) {
                 ClaimType.NORMAL, ClaimType.AD_INTERSTITIAL -> 1
                 ClaimType.AD_REWARDED -> 2
             }
    // A positive fixedBaseReward ignores pt entirely.
    eligibleTask.finalReward = if (fixedBaseReward > 0) fixedBaseReward
                               else eligibleTask.baseReward * pt
    val selected = TaskManager.selectedIndexLive.value
    // Advances the selection by one and leaves it null if it was never set. postValue lets this
    // run off the main thread.
    TaskManager.selectedIndexLive.postValue(if (selected != null) selected + 1 else null)

    TaskManager.updateUserTask(
        eligibleTask.taskId,
        eligibleTask.progress,
        TaskStatus.CLAIMED,
        eligibleTask.finalReward,
        TaskManager.pendingLazy.value.format(Date()),
    )
    // Stored ad revenue is consumed only for ad claim types; NORMAL records 0.0 and leaves it in
    // place.
    val adRevenue = if (claimType != ClaimType.NORMAL) AdManager.consumeLastAdRevenue() else 0.0
    val newBalance = RewardManager.recordReward(
        source = "DAILY_WALK",
        amount = eligibleTask.finalReward,
        claimType = claimType.name,
        adValue = adRevenue,
        relatedId = eligibleTask.taskId,
        description = "daily_walk",
    )

    EventTracker.trackEventFull("task_walk_reward_claim", null, mapOf(
        "task_id" to eligibleTask.taskId,
        "claim_type" to claimType.name,
        "coin_amount" to eligibleTask.finalReward,
    ))
    if (newBalance >= 10000L) {
        EventTracker.trackFunnelStep("coins_threshold", "funnel_coins_threshold", mapOf(
            "coin_balance" to newBalance,
        ))
    }

    withContext(Dispatchers.Main) {
        // The reported multiplier is pt even when fixedBaseReward replaced the product, so base
        // 50, pt 2 and fixed 80 report a final of 80.
        onResult(ClaimResult(
            eligibleTask.taskId,
            eligibleTask.title,
            eligibleTask.baseReward,
            pt,
            eligibleTask.finalReward,
            claimType,
            newBalance,
        ))
    }
}
