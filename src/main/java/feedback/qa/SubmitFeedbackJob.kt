package feedback.qa

import android.widget.Toast
import app.feedback.ApiProvider
import com.dallavik.feedback.FeedbackActivity
import com.dallavik.feedback.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Submits the feedback screen's form: its screenshots are uploaded first, then the feedback. On
 * success the content and time are kept for the duplicate guard and the screen closes.
 */
class SubmitFeedbackJob(
    private val activity: FeedbackActivity,
    private val issueCode: String,
    private val description: String,
    private val email: String,
    private val contentHash: Int,
    private val now: Long,
) {
    suspend fun run() {
        val result = ApiProvider.feedbackRepository()
            .submitFeedback(issueCode, description, email, activity.buildScreenshotInputs(), activity.getAppVersion())
        withContext(Dispatchers.Main) {
            activity.isSubmitting = false
            activity.setSubmitting(false)
            result.onSuccess { data ->
                FeedbackActivity.lastSubmitContentHash = contentHash
                FeedbackActivity.lastSubmitTime = now
                Toast.makeText(activity, activity.getString(R.string.feedback_submit_success, data.estimatedResponseDays), Toast.LENGTH_SHORT).show()
                activity.finish()
            }.onFailure { error ->
                val message = error.message?.takeIf { it.isNotEmpty() } ?: activity.getString(R.string.network_error_try_again)
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
