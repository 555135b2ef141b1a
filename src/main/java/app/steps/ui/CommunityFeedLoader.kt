/*
 * Fetches one page of the community feed off the main thread and applies it to the
 * CommunitySquareActivity's list, swipe-refresh spinner and empty-state view. A refresh replaces
 * the adapter's items, while a non-refresh load appends after the existing ones. On success the
 * empty view shows exactly when the list ends up empty.
 */
package app.steps.ui

import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.CommunitySquareActivity

internal class CommunityFeedLoader(
    private val activity: CommunitySquareActivity,
    private val refresh: Boolean,
    private val page: Int
) {
    suspend fun load() {
        // The network call runs on the IO dispatcher, and withContext then resumes on the caller's
        // context, so the view updates below run there.
        val result = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO, ApiCallCoroutine(page))
        // These are cleared before the result is inspected, so the loading flag and spinner reset
        // on success and on error alike.
        activity.loading = false
        activity.swipeRefresh.isRefreshing = false
        when (result) {
            is com.android.network.NetworkResult.Success -> {
                val data = result.data
                activity.lastLoadedPage = data.totalPages
                activity.currentPage = data.page
                com.android.log.LogManager.d("CommunitySquare", "Feed loaded: page=$page, total=${data.total}")
                if (refresh) {
                    val adapter = activity.adapter
                    val posts = data.posts
                    adapter.items.clear()
                    adapter.items.addAll(posts)
                    adapter.notifyDataSetChanged()
                } else {
                    val adapter = activity.adapter
                    val posts = data.posts
                    val start = adapter.items.size
                    adapter.items.addAll(posts)
                    // Only the appended range is announced: with 20 items already shown and 10 new
                    // posts, rows 20 to 29 are inserted.
                    adapter.notifyItemRangeInserted(start, posts.size)
                }
                val isEmpty = activity.adapter.items.size == 0
                activity.swipeRefresh.visibility = if (isEmpty) android.view.View.GONE else android.view.View.VISIBLE
                activity.llEmpty.visibility = if (isEmpty) android.view.View.VISIBLE else android.view.View.GONE
            }
            is com.android.network.NetworkResult.Error -> {
                com.android.log.LogManager.e("CommunitySquare", "Feed load failed: ${result.message}")
                // A failed append keeps the rows already shown. Only a refresh that leaves the
                // list empty switches to the empty view.
                if (refresh && activity.adapter.items.size == 0) {
                    activity.llEmpty.visibility = android.view.View.VISIBLE
                    activity.swipeRefresh.visibility = android.view.View.GONE
                }
                android.widget.Toast.makeText(activity, activity.getString(R.string.network_error_try_again), android.widget.Toast.LENGTH_SHORT).show()
            }
            com.android.network.NetworkResult.Loading -> Unit
        }
    }
}
