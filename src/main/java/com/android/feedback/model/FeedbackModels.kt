package com.android.feedback.model

import com.google.gson.annotations.SerializedName

/** Support replies the user has not read yet, over all of the user's feedback. */
data class UnreadCountData(val totalUnread: Int)

/** A feedback as the form submits it; screenshots are the object keys of their uploads. */
data class SubmitFeedbackRequest(
    @SerializedName("type") val type: String,
    @SerializedName("content") val content: String,
    @SerializedName("contact") val contact: String,
    @SerializedName("screenshots") val screenshots: List<String>,
    @SerializedName("app_version") val appVersion: String
)
