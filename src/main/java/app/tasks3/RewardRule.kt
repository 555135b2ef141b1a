/*
 * Holds one reward rule: an inclusive point range, plus the reward bounds, caps and ad-revenue
 * share that RewardRuleManager reads.
 */
package app.tasks3

data class RewardRule(
    val minPoints: Int,
    val maxPoints: Int,
    val rewardMin: Int,
    val rewardMax: Int,
    val maxNumber: Int,
    val minNumber: Int,
    val minNumber2: Int,
    val isAd: Boolean,
    val isEcpm: Boolean,
    val giveMeMoney: Double,
    val rateValue: Double,
    val rateNumber: Int,
    val description: String,
)
