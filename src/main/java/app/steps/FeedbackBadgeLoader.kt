/*
 * Fetches the unread feedback count and shows or hides the feedback badge on the fragment's view;
 * an unsuccessful fetch leaves the badge untouched.
 */
package app.steps

import android.view.View
import app.feedback.ApiProvider
import com.android.feedback.model.UnreadCountData
import com.dalvetix.carbon.tracker.reward.R

class FeedbackBadgeLoader(private val fragment: MeFragment) {
    suspend fun load() {
        val repo = ApiProvider.feedbackRepository()
        repo.fetchUnreadCount().onSuccess { data: UnreadCountData ->
            val badge = fragment.view?.findViewById<View>(R.id.view_me_feedback_badge)
            badge?.visibility = if (data.totalUnread > 0) View.VISIBLE else View.GONE
        }
    }
}
