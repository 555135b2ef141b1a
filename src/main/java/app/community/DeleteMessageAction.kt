/*
 * Marks one message deleted on the server and throws on failure.
 */
package app.community

/**
 * 标记消息已删除
 */
suspend fun deleteMessageAction(messageId: String) {
    val response = com.hs.steps.api.ApiServiceProvider.getApiService().deleteMessage(
        com.hs.steps.model.MessageDeleteRequest(messageId = messageId)
    )
    if (!response.isSuccess) {
        // An empty server message becomes "failed".
        throw Exception(response.message.takeIf { it.isNotEmpty() } ?: "failed")
    }
}
