/*
 * Requests the next page when the list scrolls near its end. It only reads paging state (hasMore,
 * isLoading, page, adapter items) that the activity owns; the RecyclerView needs a
 * LinearLayoutManager.
 */
package app.reward.history

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavik.reward.RewardHistoryActivity

class PaginationScrollListener(
    private val activity: RewardHistoryActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lm =
            recyclerView.layoutManager as LinearLayoutManager
        val visiblePosition = lm.findLastVisibleItemPosition()
        // Fires once the last visible index reaches the third-last item: with 20 items, position
        // 17 triggers.
        if (activity.hasMore && !activity.isLoading && visiblePosition >= (activity.adapter.items as List<*>).size - 3) {
            activity.loadPage(activity.page + 1)
        }
    }
}
