package feedback.qa

/** A message from customer service */
internal data class CsMsg(
    val content: String,
    val senderName: String?,
    val ts: Long,
) : ChatItem()
