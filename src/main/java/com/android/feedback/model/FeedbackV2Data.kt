package com.android.feedback.model

import com.google.gson.annotations.SerializedName

/**
 * If estimated_response_days is missing, Gson leaves estimatedResponseDays at 0.
 */
data class FeedbackV2Data(
    @SerializedName("feedback_id") val feedbackId: String,
    @SerializedName("estimated_response_days") val estimatedResponseDays: Int
)
