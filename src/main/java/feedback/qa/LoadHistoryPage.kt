/*
 * Fetches one page of 20 feedback entries, replacing the list for page 1 and appending otherwise,
 * then clears the loading flag and spinner on success and on failure alike.
 */
package feedback.qa

import android.view.View
import app.feedback.ApiProvider
import com.dallavik.feedback.FeedbackHistoryActivity
import com.dallavik.feedback.R

suspend fun FeedbackHistoryActivity.loadHistoryPage(page: Int) {
    ApiProvider.feedbackRepository().fetchFeedbackList(page, 20)
        .onSuccess { response ->
            totalCount = response.total
            if (page == 1) items.clear()
            items.addAll(response.items)
            // currentPage advances only on success, so a failed page is requested again on the
            // next scroll.
            currentPage = page
            hasLoaded = true
            updateUI()
        }
        .onFailure { error ->
            showError(error.message ?: getString(R.string.network_error_try_again))
        }

    isLoading = false
    binding.pbLoading.visibility = View.GONE
}
