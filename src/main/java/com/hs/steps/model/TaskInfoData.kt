package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * 任务信息数据。
 * 包含模块列表、分享列表及各项服务端配置。
 */
data class TaskInfoData(
    @SerializedName("moduleList")
    val moduleList: List<TaskModule> = emptyList(),

    @SerializedName("shareList")
    val shareList: List<Any> = emptyList(),

    @SerializedName("coin_timer")
    val coinTimer: ServerCoinTimerConfig? = null,

    @SerializedName("wheel")
    val wheel: ServerWheelConfig? = null,

    @SerializedName("auto_move")
    val autoMove: ServerAutoMoveConfig? = null,

    @SerializedName("thunderstorm")
    val thunderstorm: ServerThunderstormConfig? = null
)
