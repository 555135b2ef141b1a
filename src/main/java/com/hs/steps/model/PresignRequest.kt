/*
 * Gson serializes a request body describing one file to upload.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so each must be passed, and size is limited to Int range.
 */
data class PresignRequest(
    @SerializedName("ext") val ext: String,
    @SerializedName("contentType") val contentType: String,
    @SerializedName("size") val size: Int
)
