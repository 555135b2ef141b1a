package com.android.feedback.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the headers JSON object to string pairs; absent keys leave non-null properties null.
 */
data class OssPresignData(
    @SerializedName("upload_url") val uploadUrl: String,
    @SerializedName("method") val method: String,
    @SerializedName("headers") val headers: Map<String, String>,
    @SerializedName("object_key") val objectKey: String,
    @SerializedName("file_url") val fileUrl: String,
    @SerializedName("expires_in") val expiresIn: Long
)
