/*
 * Response envelope; msg also accepts a message key, and data may be absent.
 */
package com.android.coin

import com.google.gson.annotations.SerializedName

data class CoinGrantsResponse(
    @SerializedName("code") val code: Int,
    @SerializedName(value = "msg", alternate = ["message"]) val msg: String?,
    val data: CoinGrantsData?
) {
    /**
     * A code of zero counts as success; any other value counts as failure.
     */
    val isSuccess: Boolean get() = code == 0
}
