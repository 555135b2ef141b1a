/*
 * Gson request body that carries interstitial and rewarded ad counters for fill, request, reward
 * and show, each under a snake_case JSON key.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike AdCountData, this has no interstitial_count or video_count field.
 */
data class AdCountRequest(
    @SerializedName("interstitial_fill_count") val interstitialFillCount: Int,
    @SerializedName("interstitial_request_count") val interstitialRequestCount: Int,
    @SerializedName("interstitial_reward_count") val interstitialRewardCount: Int,
    @SerializedName("interstitial_show_count") val interstitialShowCount: Int,
    @SerializedName("reward_fill_count") val rewardFillCount: Int,
    @SerializedName("reward_request_count") val rewardRequestCount: Int,
    @SerializedName("reward_reward_count") val rewardRewardCount: Int,
    @SerializedName("reward_show_count") val rewardShowCount: Int
)
