/*
 * Holds Gson-bound purchase and duration settings, with defaults of 300, one hour and -1 seconds.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class ServerThunderstormConfig(
    @SerializedName("purchase_cost") val purchaseCost: Int = 300,
    @SerializedName("duration_hours") val durationHours: Int = 1,
    @SerializedName("duration_seconds") val durationSeconds: Int = -1
)
