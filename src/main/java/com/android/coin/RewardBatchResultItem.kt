package com.android.coin

import com.google.gson.annotations.SerializedName

/**
 * Per-record batch upload status.
 */
data class RewardBatchResultItem(
    @SerializedName("localId") val localId: String,
    @SerializedName("status") val status: String,
    @SerializedName("recordId") val serverRecordId: String?
)
