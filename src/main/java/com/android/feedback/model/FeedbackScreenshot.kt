package com.android.feedback.model

import com.google.gson.annotations.SerializedName

data class FeedbackScreenshot(
    @SerializedName("signed_url") val signedUrl: String,
    @SerializedName("mime_type") val mimeType: String
)
