package com.android.feedback.model

import com.google.gson.annotations.SerializedName

/**
 * When size is null, default Gson settings leave the size key out entirely.
 */
data class OssPresignRequest(
    @SerializedName("file_ext") val fileExt: String,
    @SerializedName("content_type") val contentType: String,
    @SerializedName("size") val size: Long? = null
)
