/*
 * Detail record for one feedback item, mapped by Gson from snake_case JSON keys through
 * @SerializedName, including its screenshot and reply lists.
 */
package com.android.feedback.model

import com.google.gson.annotations.SerializedName

data class FeedbackDetailData(
    @SerializedName("feedback_id") val feedbackId: String,
    @SerializedName("type") val type: String,
    @SerializedName("status") val status: String,
    @SerializedName("content") val content: String,
    @SerializedName("contact") val contact: String,
    @SerializedName("submitted_at") val submittedAt: Long,
    @SerializedName("screenshots") val screenshots: List<FeedbackScreenshot>,
    @SerializedName("replies") val replies: List<FeedbackReply>
)
