/*
 * Asks for the next page of posts when a downward scroll nears the end of the list.
 */
package app.steps.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.steps.activity.MyPostsActivity

class PostsScrollListener(val activity: MyPostsActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0) {
            // For example, with 20 items, last visible position 17 starts a load; upward scrolls
            // (dy 0 or below) never do.
            if (!activity.loading && (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 3 >= activity.adapter.items.size) {
                val page = activity.currentPage
                // A load happens only while currentPage is below nextPage; when they are equal,
                // nothing is requested.
                if (page < activity.nextPage) {
                    activity.loadPosts(page + 1, false)
                }
            }
        }
    }
}
