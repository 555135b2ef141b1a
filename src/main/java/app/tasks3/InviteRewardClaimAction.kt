/*
 * Credits coins for an invite milestone through RewardManager and reports the claim to
 * EventTracker. When the new balance is at least 10,000, it also records a funnel step. Any
 * exception is caught and reported as an error event rather than thrown.
 */
package app.tasks3

import app.analytics.EventTracker
import app.reward2.RewardManager

class InviteRewardClaimAction(
    val coinAmount: Int,
    val milestoneId: Int
) {
    suspend operator fun invoke() {
        // One try block covers both the reward and the events, so a failure in tracking is also
        // reported as a claim failure.
        try {
            val newBalance =
                RewardManager.recordReward(
                    source = "INVITE",
                    amount = coinAmount,
                    claimType = "NORMAL",
                    relatedId = "invite_milestone_$milestoneId",
                    description = "invite_milestone"
                )
            EventTracker.trackEventFull("invite_reward_claim",
                coinAmount.toFloat(),
                mapOf(
                    "invite_reward_type" to "milestone",
                    "invite_milestone_id" to milestoneId,
                    "coin_amount" to coinAmount
                ))
            if (newBalance >= 10_000) {
                EventTracker.trackFunnelStep("coins_threshold", "funnel_coins_threshold",
                    mapOf("coin_balance" to newBalance))
            }
        } catch (e: Exception) {
            EventTracker.trackErrorEvent("invite_reward_claim_fail",
                e.message ?: "exception")
        }
    }
}
