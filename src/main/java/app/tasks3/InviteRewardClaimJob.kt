/*
 * Credits an invite bonus through RewardManager, then reports the claim to analytics. When the
 * returned balance is 10000 or more, it also records a coin-threshold funnel step. Any exception
 * along the way is reported as a failure event instead of being rethrown.
 */
package app.tasks3

import app.analytics.EventTracker
import app.reward2.RewardManager

/**
 * 邀请奖励领取
 */
suspend fun inviteRewardClaimJob(amount: Int) {
    try {
        val balance =
            RewardManager.recordReward("INVITE", amount, "NORMAL",
                relatedId = "invite_extra_kamai", description = "invite_extra")
        // 邀请额外金币领取漏斗
        EventTracker.trackEventFull(
            "invite_reward_claim",
            amount.toFloat(),
            mapOf(
                "invite_reward_type" to "extra_kamai",
                "coin_amount" to amount
            )
        )

        if (balance >= 10000L) {
            EventTracker.trackFunnelStep(
                "coins_threshold",
                "funnel_coins_threshold",
                mapOf("coin_balance" to balance)
            )
        }
    } catch (e: Exception) {
        EventTracker.trackErrorEvent(
            "invite_reward_claim_fail",
            e.message ?: "exception"
        )
    }
}
