/*
 * Pairs a signNumber with a point kept as text, defaulting to "0".
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class SignExtra(
    @SerializedName("signNumber") val signNumber: Int = 0,
    @SerializedName("point") val point: String = "0"
)
