/*
 * Request body that carries only the id of the transfer to act on.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

data class TransferActionRequest(
    @SerializedName("transferId") val transferId: String
)
