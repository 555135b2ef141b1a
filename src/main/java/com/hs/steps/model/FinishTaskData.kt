/*
 * Holds a task-completion result. Every parameter has a default, so Kotlin also generates a
 * no-argument constructor, and keys missing from the response leave 0, or null for
 * continuousSignNumber.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class FinishTaskData (
    @SerializedName("point")val point: Int = 0,
    @SerializedName("finishNumber")val finishNumber: Int = 0,
    @SerializedName("finishedNumber")val finishedNumber: Int = 0,
    @SerializedName("isFinish")val isFinish : Int = 0,
    @SerializedName("continuousSignNumber")val continuousSignNumber: Int? = null // 连续签到天数（如果服务器返回）
)
