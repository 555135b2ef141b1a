/*
 * Describes one reward entry to upload as JSON through Gson annotations: amount, source, ad
 * values, balance after the change and a timestamp. The record id is sent under the key localId.
 */
package com.android.coin

import com.google.gson.annotations.SerializedName

/**
 * Only sourceId, claimType and grantId can be null. The last three fields default to zero or null
 * when the constructor omits them.
 */
data class RewardUploadRecord(
    @SerializedName("localId")
    val recordId: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("source")
    val source: String,
    @SerializedName("sourceId")
    val sourceId: String?,
    @SerializedName("description")
    val description: String,
    @SerializedName("claimType")
    val claimType: String?,
    @SerializedName("adValue")
    val adValue: Double,
    @SerializedName("totalAdValue")
    val totalAdValue: Double,
    @SerializedName("balanceAfter")
    val balanceAfter: Int,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("totalEarned")
    val totalEarned: Int = 0,
    @SerializedName("grantId")
    val grantId: String? = null,
    @SerializedName("adAvailable")
    val adAvailable: Double = 0.0
)
