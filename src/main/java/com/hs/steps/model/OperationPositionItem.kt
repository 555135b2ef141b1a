package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * 运营位置数据项
 */
data class OperationPositionItem(
    @SerializedName("title") val title: String = "",
    @SerializedName("subtitle") val subtitle: String = "",
    @SerializedName("positionId") val positionId: Int = 0,
    /** 取值见 OperationActionType */
    @SerializedName("actionType") val actionType: Int = 0,
    @SerializedName("actionValue") val actionValue: String = "",
    @SerializedName("img") val img: String = "",
    @SerializedName("stDateTime") val stDateTime: Long = 0L,
    @SerializedName("upDateTime") val upDateTime: Long = 0L,
    @SerializedName("showSeconds") val showSeconds: Int = 30,
)
