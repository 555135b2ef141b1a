/*
 * Requests the next history page when the user scrolls down near the end of the loaded list. It
 * skips the request while a load is running or once totalCount entries are loaded.
 */
package feedback.qa

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavik.feedback.FeedbackHistoryActivity

class PaginationScrollListener(
    private val activity: FeedbackHistoryActivity,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return  // only trigger on scroll down

        val lm = recyclerView.layoutManager as LinearLayoutManager
        val lastVisible = lm.findLastVisibleItemPosition()
        if (activity.isLoading) return
        if (activity.items.size >= activity.totalCount) return

        // Prefetch when reaching the 3rd-to-last item
        if (lastVisible >= activity.items.size - 3) {
            // With 20 items loaded, a last visible position of 17 or more asks for currentPage +
            // 1.
            activity.loadPage(activity.currentPage + 1)
        }
    }
}
