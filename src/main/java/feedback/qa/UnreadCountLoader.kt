package feedback.qa

import android.content.Context
import android.view.View
import app.feedback.ApiProvider

/** Shows a red dot while support replies wait unread; a signed-out user or a failed call changes nothing. */
object UnreadCountLoader {
    suspend fun loadCountForRedDot(context: Context, badge: View) {
        if (!ApiProvider.hasTokenProvider(context)) return
        ApiProvider.feedbackRepository().fetchUnreadCount().onSuccess {
            badge.visibility = if (it.totalUnread > 0) View.VISIBLE else View.GONE
        }
    }
}
