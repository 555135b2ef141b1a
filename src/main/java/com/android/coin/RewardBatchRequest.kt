package com.android.coin

import com.google.gson.annotations.SerializedName

// ── API models ────────────────────────────────────────────────

data class RewardBatchRequest(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("totalEarned") val totalEarned: Int,
    @SerializedName("records") val records: List<RewardUploadRecord>
)
