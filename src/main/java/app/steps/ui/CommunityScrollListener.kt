/*
 * Starts loading the next community page when the list is scrolled down near its end, reading all
 * paging state from the activity.
 */
package app.steps.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.steps.activity.CommunitySquareActivity

class CommunityScrollListener(private val activity: CommunitySquareActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        // Ignores upward scrolls, scrolls with no vertical movement, and any scroll while the
        // activity reports a load in progress.
        if (dy <= 0 || activity.loading) return
        val layoutManager = rv.layoutManager as LinearLayoutManager
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // Example: with 20 items, reaching position 17 or later loads page currentPage + 1, but
        // only while currentPage is below lastLoadedPage.
        if (lastVisible >= activity.adapter.items.size - 3 &&
            activity.currentPage < activity.lastLoadedPage
        ) {
            activity.loadPosts(activity.currentPage + 1, false)
        }
    }
}
