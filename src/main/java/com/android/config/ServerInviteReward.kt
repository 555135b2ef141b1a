package com.android.config

import com.google.gson.annotations.SerializedName

// --- 服务器配置数据模型 ---

data class ServerInviteReward(
    @SerializedName("id") val id: Int?,
    @SerializedName("Dex") val title: String?,
    @SerializedName("InviteNumber") val requiredInvites: Int?,
    @SerializedName("RewardDiamond") val coinReward: Int?
)
