/*
 * Request body for createTransfer; only localId and amount are required, value defaults to 0.0.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

data class CreateTransferRequest(
    @SerializedName("localId") val localId: String,
    @SerializedName("amount") val amount: Long,
    @SerializedName("value") val value: Double = 0.0,
    @SerializedName("remark") val remark: String = "",
)
