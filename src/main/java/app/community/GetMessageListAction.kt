/*
 * Fetches one page of messages, twenty per page, and returns the data or throws.
 */
package app.community

/**
 * 获取消息列表（每页 20 条）
 */
suspend fun getMessageListAction(page: Int): Any {
    val response = com.hs.steps.api.ApiServiceProvider.getApiService()
        .getMessageList(page = page, pageSize = 20)
    // A successful response with null data also throws.
    if (response.isSuccess && response.data != null) {
        return response.data!!
    }
    throw Exception(response.message.takeIf { it.isNotEmpty() } ?: "failed")
}
