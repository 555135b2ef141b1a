/*
 * Wraps a list of transfers. A missing key yields an empty list.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

data class TransferListData(
    @SerializedName("transfers") val transfers: List<TransferItem> = emptyList()
)
