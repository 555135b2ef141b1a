/*
 * Gson model of a single coin grant, with JSON keys matching the property names; only reason is
 * nullable.
 */
package com.android.coin

import com.google.gson.annotations.SerializedName

data class CoinGrant(
    @SerializedName("grantId") val grantId: String,
    @SerializedName("amount") val amount: Int,
    @SerializedName("value") val value: Double = 0.0,
    @SerializedName("reason") val reason: String?,
    @SerializedName("createdAt") val createdAt: Long
)
