/*
 * Gson-mapped record of one transfer in a group, naming the sender and receiver by numeric user
 * ids.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

/**
 * Amount is a whole number and value is fractional; nothing here derives one from the other. A
 * missing handledAt or other key stays at its empty or zero default.
 */
data class TransferItem(
    @SerializedName("transferId") val transferId: String = "",
    @SerializedName("groupId") val groupId: String = "",
    @SerializedName("fromUserId") val fromUserId: Long = 0L,
    @SerializedName("toUserId") val toUserId: Long = 0L,
    @SerializedName("amount") val amount: Long = 0L,
    @SerializedName("value") val value: Double = 0.0,
    @SerializedName("remark") val remark: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("createdAt") val createdAt: Long = 0L,
    @SerializedName("handledAt") val handledAt: Long = 0L
)
