/*
 * Leaderboard row with a coupon amount; avatarRes is a drawable id defaulting to
 * ic_avatar_default.
 */
package com.hs.steps.model

import androidx.annotation.DrawableRes
import com.dalvetix.carbon.tracker.reward.R

data class RankingItem(val rank: Int, val username: String, val coupon: Double, @DrawableRes val avatarRes: Int = R.drawable.ic_avatar_default)
