package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * 运营位置分组
 * 按positionId分组
 */
data class OperationPositionGroup(
    @SerializedName("positionId") val positionId: Int,
    @SerializedName("list") val list: List<OperationPositionItem> = emptyList(),
)
