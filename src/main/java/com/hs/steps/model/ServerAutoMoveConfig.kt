/*
 * Holds auto-move settings that Gson maps from snake-case JSON keys; the Kotlin defaults apply
 * when an argument is left out in code.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class ServerAutoMoveConfig(
    @SerializedName("purchase_cost")
    val purchaseCost: Int = 500,
    @SerializedName("duration_hours")
    val durationHours: Int = 24,
    @SerializedName("duration_seconds")
    val durationSeconds: Int = -1,
    @SerializedName("steps_per_second")
    val stepsPerSecond: Int = 3,
    @SerializedName("wait_free_seconds")
    val waitFreeSeconds: Int = -1
)
