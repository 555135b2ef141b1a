/*
 * Marks all messages read in one request and throws with the server message, or "failed" if that
 * is empty, when unsuccessful.
 */
package app.community

/**
 * 标记消息已读（全量）
 */
suspend fun markMessageReadAction() {
    val response = com.hs.steps.api.ApiServiceProvider.getApiService().markMessageRead(
        com.hs.steps.model.MessageReadRequest(isAllRead = true)
    )
    if (!response.isSuccess) {
        throw Exception(response.message.takeIf { it.isNotEmpty() } ?: "failed")
    }
}
