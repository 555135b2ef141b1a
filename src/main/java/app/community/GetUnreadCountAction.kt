/*
 * Fetches the unread message count and throws when the request fails.
 */
package app.community

import com.hs.steps.model.MessageUnreadData

/**
 * 获取未读消息数量
 */
suspend fun getUnreadCountAction(): Int {
    val response = com.hs.steps.api.ApiServiceProvider.getApiService().getMessageUnreadCount()
    if (response.isSuccess) {
        val data = response.data
        // On success, null data yields 0 rather than an error.
        return (data as MessageUnreadData?)?.unread ?: 0
    }
    throw Exception(response.message.takeIf { it.isNotEmpty() } ?: "failed")
}
