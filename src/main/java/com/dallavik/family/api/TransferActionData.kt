/*
 * Result of acting on a transfer: its id, status, sender id, a whole-number amount and a separate
 * decimal value, each zero or empty when absent.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

data class TransferActionData(
    @SerializedName("transferId") val transferId: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("fromUserId") val fromUserId: Long = 0L,
    @SerializedName("amount") val amount: Long = 0L,
    @SerializedName("value") val value: Double = 0.0
)
