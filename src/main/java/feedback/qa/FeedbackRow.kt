package feedback.qa

/** One row of the FAQ list: a section header or a question. */
sealed class FeedbackRow
