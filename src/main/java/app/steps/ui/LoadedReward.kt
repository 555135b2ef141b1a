/*
 * Fetches the unread message count and renders it as a status line, reporting failures as a cross
 * with a message.
 */
package app.steps.ui

import app.feedback.ApiProvider
import com.android.feedback.model.UnreadCountData

class LoadedReward {
    suspend fun run(): String {
        // 调用未读消息数 API
        val result = try {
            ApiProvider.feedbackRepository().fetchUnreadCount()
        } catch (e: Exception) {
            // Returning here skips the fold entirely when the fetch throws instead of yielding a
            // failed Result.
            return "\u2717 ${e.javaClass.simpleName}: ${e.message}"
        }
        return try {
            // Null data is shown as unread=0.
            result.fold(
                onSuccess = { d: UnreadCountData? -> "\u2713 unread=${d?.totalUnread ?: 0}" },
                onFailure = { e: Throwable? -> "\u2717 ${e?.message}" }
            )
        } catch (e: Exception) {
            "\u2717 ${e.javaClass.simpleName}: ${e.message}"
        }
    }
}
