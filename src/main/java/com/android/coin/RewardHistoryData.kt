/*
 * One page of reward records, plus the server-reported total count and page number.
 */
package com.android.coin

import com.google.gson.annotations.SerializedName

data class RewardHistoryData(
    @SerializedName("records") val records: List<RewardRecord>,
    @SerializedName("total") val total: Int,
    @SerializedName("page") val page: Int
)
