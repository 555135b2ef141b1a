package com.hs.steps.model

/** One invite tier: reached at [target] successful invites, it pays [coinReward] coins once. */
data class InviteReward(val id: Int, val name: String, val target: Int, val coinReward: Int, var isClaimed: Boolean)
