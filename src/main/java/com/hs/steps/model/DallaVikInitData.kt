/*
 * Converts nullable server config lists into app models: invite milestones, redeem options and
 * reward tiers. Milestones missing invites, coins or title are dropped, and other absent fields
 * become 0, 0.0 or false. Reward tiers get contiguous point ranges built from neighbouring
 * entries, and their "low,high" strings are split by the private helper below. Redeem options use
 * the server number as both id and amount.
 */
package com.hs.steps.model

import app.beneficiary.MilestoneConfig
import app.tasks3.RewardRule
import com.android.config.ServerInviteReward
import com.android.config.ServerRedeemOption
import com.android.config.ServerRewardRule

// ===================== SERVER CONFIG EXTENSIONS =====================

/** Split "1200,1500" → Pair(1200, 1500). Falls back to (0, 0) on null or malformed input. */
private fun String?.parseCommaSeparated(): Pair<Int, Int> {
    if (this == null) return 0 to 0
    return try {
        // Only the first two pieces are read, so "1,2,3" gives (1, 2).
        val parts = this.trim().split(",")
        parts[0].trim().toInt() to parts[1].trim().toInt()
    } catch (e: Exception) {
        // A single value such as "1200" fails on parts[1], and text such as "a,b" fails on toInt;
        // both land here as (0, 0).
        0 to 0
    }
}

/**
 * Convert List<ServerInviteReward> → List<MilestoneConfig>, skipping incomplete entries
 */
fun List<ServerInviteReward>.toMilestones(): List<MilestoneConfig> =
    mapIndexedNotNull { index, item ->
        MilestoneConfig(
            id             = item.id ?: (index + 1),
            requiredInvites = item.requiredInvites ?: return@mapIndexedNotNull null,
            coinReward     = item.coinReward ?: return@mapIndexedNotNull null,
            title          = item.title ?: return@mapIndexedNotNull null,
        )
    }

/**
 * Convert List<ServerRedeemOption> → List<RedeemOption>
 */
fun List<ServerRedeemOption>.toRedeemOptions(): List<RedeemOption> =
    map { item ->
        RedeemOption(
            id           = item.number ?: 0,
            amount       = item.number ?: 0,
            coinCost     = item.consDiamond ?: 0,
            adNub        = 0,
            requiredAdValue = item.adNub ?: 0.0,
            requiredInvites = item.invite ?: 0
        )
    }

/**
 * Convert List<ServerRewardRule> → List<RewardRule>
 *
 * Server gives diamondInterval as end-range of each tier.
 * Our RewardRule uses min & max so we derive: min = previous max + 1, max = current diamondInterval.
 */
fun List<ServerRewardRule>.toRewardRules(): List<RewardRule> =
    mapIndexed { index, item ->
        val interval  = item.diamondInterval ?: 0
        // Example: intervals 100, 300, 500 give minimums 0, 101 and 301, so the tiers touch
        // without overlap. A null previous interval makes the minimum 1.
        val prevMax   = if (index == 0) 0 else (get(index - 1).diamondInterval ?: 0) + 1
        // The last tier is open-ended, so its own diamondInterval is ignored; in the example above
        // the ranges are [0,100], [101,300] and [301, Int.MAX_VALUE].
        val minMax    = if (index == lastIndex) Int.MAX_VALUE else interval

        // commonNumber "5,10" gives rewardMin 5 and rewardMax 10, and minNumber is split the same
        // way into minNumber and minNumber2.
        val (cRangeLow,  cRangeHigh) = item.commonNumber.parseCommaSeparated()
        val (mnRangeLow, mnRangeHigh) = item.minNumber.parseCommaSeparated()

        RewardRule(
            minPoints        = prevMax,
            maxPoints        = minMax,
            rewardMin        = cRangeLow,
            rewardMax        = cRangeHigh,
            maxNumber        = item.maxNumber ?: 0,
            minNumber        = mnRangeLow,
            minNumber2       = mnRangeHigh,
            isAd             = item.isAd ?: false,
            isEcpm           = item.isEcpm ?: false,
            giveMeMoney      = item.giveMeMoney ?: 0.0,
            rateValue        = item.rateValue ?: 0.0,
            rateNumber       = item.rateNumber ?: 0,
            description      = ""
        )
    }
