/*
 * Request body for a transfer, written by Gson under the JSON keys named in each SerializedName
 * annotation.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * Only gaid and userId may be left out by callers, and they are then sent as an empty string and
 * 0. The amount is sent as a string.
 */
data class TransferRequest(
    @SerializedName("isSandbox") val isSandbox: Boolean,
    @SerializedName("beneId") val beneId: String,
    @SerializedName("cardId") val cardId: String,
    @SerializedName("unique_identification") val uniqueIdentification: String,
    @SerializedName("transferAmount") val transferAmount: String,
    @SerializedName("interstitialCount") val interstitialCount: Int,
    @SerializedName("rewardedCount") val rewardedCount: Int,
    @SerializedName("adValue") val adValue: Double,
    @SerializedName("transferMode") val transferMode: String,
    @SerializedName("gaid") val gaid: String = "",
    @SerializedName("userId") val userId: Long = 0
)
