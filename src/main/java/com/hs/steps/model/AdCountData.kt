package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * 广告计数数据模型，用于关联广告的展示、请求、填充及奖励等多维度统计。
 */
data class AdCountData(
    @SerializedName("interstitial_count")
    val interstitialCount: Int,
    @SerializedName("interstitial_fill_count")
    val interstitialFillCount: Int,
    @SerializedName("interstitial_request_count")
    val interstitialRequestCount: Int,
    @SerializedName("interstitial_reward_count")
    val interstitialRewardCount: Int,
    @SerializedName("interstitial_show_count")
    val interstitialShowCount: Int,
    @SerializedName("reward_fill_count")
    val rewardFillCount: Int,
    @SerializedName("reward_request_count")
    val rewardRequestCount: Int,
    @SerializedName("reward_reward_count")
    val rewardRewardCount: Int,
    @SerializedName("reward_show_count")
    val rewardShowCount: Int,
    @SerializedName("video_count")
    val videoCount: Int
)
