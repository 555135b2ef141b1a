package feedback.qa

/** A message from the user */
internal data class UserMsg(
    val content: String,
    val ts: Long,
) : ChatItem()
