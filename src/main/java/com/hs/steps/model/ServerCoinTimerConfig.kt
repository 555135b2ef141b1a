/*
 * Holds step-interval and task-limit settings that Gson maps from snake-case JSON keys.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class ServerCoinTimerConfig(
    @SerializedName("step_interval")
    val stepInterval: Int = 100,
    @SerializedName("max_tasks")
    val maxTasks: Int = 4
)
