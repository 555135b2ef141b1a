/*
 * One reward ledger entry as Gson reads it; recordId accepts "record_id" or "recordId", and
 * balance accepts "balanceAfter" or "balance".
 */
package com.android.coin

import com.google.gson.annotations.SerializedName

/**
 * amount is a Long while balance and totalEarned are Int; the four nullable fields may be absent.
 */
data class RewardRecord(
    @SerializedName("record_id", alternate = ["recordId"]) val recordId: String,
    @SerializedName("amount") val amount: Long,
    @SerializedName("source") val source: String,
    @SerializedName("claim_type") val claimType: String?,
    @SerializedName("balanceAfter", alternate = ["balance"]) val balance: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("description") val description: String?,
    @SerializedName("sourceId") val sourceId: String?,
    @SerializedName("totalEarned") val totalEarned: Int = 0,
    @SerializedName("adValue") val adValue: Double = 0.0
)
