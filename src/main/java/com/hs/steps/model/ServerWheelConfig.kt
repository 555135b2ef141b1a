/*
 * Holds Gson-bound wheel settings: absent keys give 10 daily spins, a 60-second cooldown and no
 * prizes.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class ServerWheelConfig(
    @SerializedName("daily_spin_limit") val dailySpinLimit: Int = 10,
    @SerializedName("cooldown_seconds") val cooldownSeconds: Int = 60,
    @SerializedName("prizes") val prizes: List<WheelPrize> = emptyList()
)
