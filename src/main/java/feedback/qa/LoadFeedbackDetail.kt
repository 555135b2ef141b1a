/*
 * Fetches one feedback thread, builds its chat items and marks it read on success, or shows a
 * toast on failure, then hides the loading spinner.
 */
package feedback.qa

import android.view.View
import android.widget.Toast
import app.feedback.ApiProvider
import com.dallavik.feedback.FeedbackDetailActivity
import com.dallavik.feedback.R

suspend fun FeedbackDetailActivity.loadFeedbackDetail(feedbackId: String) {
    ApiProvider.feedbackRepository().fetchFeedbackDetail(feedbackId)
        .onSuccess { detail ->
            buildChatItems(detail)
            ApiProvider.feedbackRepository().markFeedbackRead(feedbackId)
        }
        .onFailure { error ->
            Toast.makeText(this, error.message?.ifEmpty {
                getString(R.string.network_error_try_again)
            } ?: getString(R.string.network_error_try_again), Toast.LENGTH_SHORT).show()
        }
    binding.pbLoading.visibility = View.GONE
}
