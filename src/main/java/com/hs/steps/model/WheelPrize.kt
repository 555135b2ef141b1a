/*
 * Wheel prize entry that Gson maps from the label, value and weight JSON keys, each defaulting to
 * empty or zero.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class WheelPrize(
    @SerializedName("label") val label: String = "",
    @SerializedName("value") val value: Int = 0,
    @SerializedName("weight") val weight: Int = 0
)
