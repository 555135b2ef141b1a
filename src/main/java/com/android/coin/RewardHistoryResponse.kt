/*
 * Gson maps the reward-history reply; msg is read from either "msg" or "message".
 */
package com.android.coin

import com.google.gson.annotations.SerializedName

data class RewardHistoryResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("msg", alternate = ["message"]) val msg: String?,
    val data: RewardHistoryData?
) {
    /**
     * Code zero alone means success.
     */
    fun isSuccess(): Boolean = code == 0
}
