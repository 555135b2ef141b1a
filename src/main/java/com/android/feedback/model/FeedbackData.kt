/*
 * Plain value holder: feedback id plus submittedAt and nextAllowedAt Long values.
 */
package com.android.feedback.model

data class FeedbackData(
    val feedbackId: String,
    val submittedAt: Long,
    val nextAllowedAt: Long
)
