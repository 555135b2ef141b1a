/*
 * Gson maps the batch-upload reply; msg is read from either "msg" or "message".
 */
package com.android.coin

import com.google.gson.annotations.SerializedName

/**
 * Response to a batch reward submission.
 */
data class RewardBatchResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("msg", alternate = ["message"]) val msg: String?,
    val data: RewardBatchResultData? = null
) {
    /**
     * Only code zero counts as success.
     */
    fun isSuccess(): Boolean = code == 0
}
