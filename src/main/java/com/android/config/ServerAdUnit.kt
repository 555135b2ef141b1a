/*
 * Holds ad unit identifiers read from server JSON through Gson, one nullable string per key; the
 * twelve keys form six reward and interstitial pairs, under the plain, alt_ and ch_ prefixes and
 * their max_-prefixed variants.
 */
package com.android.config

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson leaves a property null when its key is absent from the
 * JSON, so callers must check each value before using it.
 */
data class ServerAdUnit(
    @SerializedName("reward") val reward: String?,
    @SerializedName("interstitial") val interstitial: String?,
    @SerializedName("alt_reward") val altReward: String?,
    @SerializedName("alt_interstitial") val altInterstitial: String?,
    @SerializedName("ch_reward") val chReward: String?,
    @SerializedName("ch_interstitial") val chInterstitial: String?,
    @SerializedName("max_reward") val maxReward: String?,
    @SerializedName("max_interstitial") val maxInterstitial: String?,
    @SerializedName("max_alt_reward") val maxAltReward: String?,
    @SerializedName("max_alt_interstitial") val maxAltInterstitial: String?,
    @SerializedName("max_ch_reward") val maxChReward: String?,
    @SerializedName("max_ch_interstitial") val maxChInterstitial: String?
)
