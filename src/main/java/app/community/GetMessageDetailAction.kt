/*
 * Fetches one message's detail and returns its data, or throws.
 */
package app.community

/**
 * 获取消息详情
 */
suspend fun getMessageDetailAction(messageId: String): Any {
    val response = com.hs.steps.api.ApiServiceProvider.getApiService().getMessageDetail(messageId)
    // A successful response with null data also throws.
    if (response.isSuccess && response.data != null) {
        return response.data!!
    }
    throw Exception(response.message.takeIf { it.isNotEmpty() } ?: "failed")
}
