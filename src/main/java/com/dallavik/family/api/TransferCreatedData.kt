/*
 * Gson-mapped reply to a created transfer. Keys missing from the JSON keep their empty or zero
 * defaults.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

data class TransferCreatedData(
    @SerializedName("transferId") val transferId: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("toUserId") val toUserId: Long = 0L,
    @SerializedName("createdAt") val createdAt: Long = 0L
)
