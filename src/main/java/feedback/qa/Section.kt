/*
 * Row type carrying a section title as a FeedbackRow.
 */
package feedback.qa

data class Section(val title: String) : FeedbackRow()
