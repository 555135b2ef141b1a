package com.android.feedback.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these without calling the constructor, so absent keys leave non-null properties null.
 */
data class FeedbackReply(
    @SerializedName("id") val id: Long,
    @SerializedName("operator_name") val operatorName: String,
    @SerializedName("content") val content: String,
    @SerializedName("replied_at") val repliedAt: Long
)
