/*
 * Gson maps an upload-slot reply: the target URL, HTTP method and headers to send, plus the object
 * key and CDN address.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * Missing keys fall back to PUT, an empty header map and an expiresIn of 300.
 */
data class PresignData(
    @SerializedName("uploadUrl")
    val uploadUrl: String = "",
    @SerializedName("method")
    val method: String = "PUT",
    @SerializedName("headers")
    val headers: Map<String, String> = emptyMap(),
    @SerializedName("objectKey")
    val objectKey: String = "",
    @SerializedName("cdnUrl")
    val cdnUrl: String = "",
    @SerializedName("expiresIn")
    val expiresIn: Int = 300
)
