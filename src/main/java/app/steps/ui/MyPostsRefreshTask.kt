/*
 * Loads one page of the user's posts off the main thread and applies it to MyPostsActivity: a
 * refresh replaces the list, and any other load appends to it. The loading and refreshing
 * indicators are cleared before the result is inspected, so they reset on success and on failure
 * alike.
 */
package app.steps.ui

import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import com.android.log.LogManager
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MyPostsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyPostsRefreshTask(
    private val activity: MyPostsActivity,
    private val refresh: Boolean,
    private val page: Int,
) {
    suspend fun run() {
        val result = withContext(Dispatchers.IO) { MyPostsPageLoader(page).load() }
        activity.loading = false
        activity.swipeRefresh.isRefreshing = false

        when (result) {
            is NetworkResult.Success -> {
                val data = result.data
                // nextPage takes totalPages, and currentPage takes the page the server reports
                // rather than the requested page.
                activity.nextPage = data.totalPages
                activity.currentPage = data.page
                LogManager.d(
                    "MyPostsActivity",
                    "Mine loaded: page=$page, total=${data.total}"
                )

                val adapter = activity.adapter
                if (refresh) {
                    adapter.items.clear()
                    adapter.items.addAll(data.posts)
                    adapter.notifyDataSetChanged()
                } else {
                    // Recording the old size first lets the range insert start at the first new
                    // row, e.g. 20 existing and 10 new posts announce rows 20 to 29.
                    val start = adapter.items.size
                    adapter.items.addAll(data.posts)
                    adapter.notifyItemRangeInserted(start, data.posts.size)
                }
                val empty = adapter.items.isEmpty()
                activity.swipeRefresh.isVisible = !empty
                activity.emptyView.isVisible = empty
            }

            is NetworkResult.Error -> {
                LogManager.e("MyPostsActivity", "Mine load failed: ${result.message}")
                // A failed append keeps the list already shown; only a failed refresh with nothing
                // loaded switches to the empty view.
                if (refresh && activity.adapter.items.isEmpty()) {
                    activity.emptyView.visibility = View.VISIBLE
                    activity.swipeRefresh.visibility = View.GONE
                }
                Toast.makeText(
                    activity,
                    activity.getString(R.string.network_error_try_again),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkResult.Loading -> Unit
        }
    }
}
