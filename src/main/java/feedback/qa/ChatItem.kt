package feedback.qa

/** One row of the feedback chat: a date divider, the user's message or a support reply. */
sealed class ChatItem

/** The date divider above a message, at the message's time (ms). */
data class DateChatItem(val timestamp: Long) : ChatItem()
