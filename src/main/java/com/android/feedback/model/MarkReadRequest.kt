package com.android.feedback.model

import com.google.gson.annotations.SerializedName

/**
 * Gson serializes this as a JSON object with a single feedback_id key.
 */
data class MarkReadRequest(
    @SerializedName("feedback_id") val feedbackId: String
)
