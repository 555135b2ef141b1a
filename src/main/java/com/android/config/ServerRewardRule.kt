package com.android.config

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves it null. CommonNumber and
 * MinNumber arrive as strings, but MaxNumber arrives as an Int.
 */
data class ServerRewardRule(
    @SerializedName("DiamondInterval")
    val diamondInterval: Int?,
    @SerializedName("CommonNumber")
    val commonNumber: String?,
    @SerializedName("MinNumber")
    val minNumber: String?,
    @SerializedName("MaxNumber")
    val maxNumber: Int?,
    @SerializedName("IsAd")
    val isAd: Boolean?,
    @SerializedName("IsEcpm")
    val isEcpm: Boolean?,
    @SerializedName("GiveMeMoney")
    val giveMeMoney: Double?,
    @SerializedName("RateValue")
    val rateValue: Double?,
    @SerializedName("RateNumber")
    val rateNumber: Int?
)
