package com.android.coin

import com.google.gson.annotations.SerializedName

/**
 * Batch upload result data.
 */
data class RewardBatchResultData(
    @SerializedName("totalReceived") val totalReceived: Int,
    @SerializedName("inserted") val inserted: Int,
    @SerializedName("duplicated") val duplicated: Int,
    @SerializedName("failed") val failed: Int,
    @SerializedName("results") val results: List<RewardBatchResultItem>
)
