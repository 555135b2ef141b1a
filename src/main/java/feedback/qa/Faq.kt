/*
 * Row type that wraps one QaData entry as a FeedbackRow.
 */
package feedback.qa

data class Faq(val data: QaData) : FeedbackRow()
