package com.android.feedback.model

import com.google.gson.annotations.SerializedName

data class FeedbackListItem(
    @SerializedName("feedback_id") val feedbackId: String,
    @SerializedName("type") val type: String,
    @SerializedName("status") val status: String,
    @SerializedName("content_summary") val contentSummary: String,
    @SerializedName("reply_count") val replyCount: Int,
    @SerializedName("unread_reply_count") var unreadReplyCount: Int,
    @SerializedName("submitted_at") val submittedAt: Long,
    @SerializedName("latest_reply_at") val latestReplyAt: Long?
)
