/*
 * Applies one fetched history group to DailyHistoryActivity's list, then brings the footer, paging
 * flags and empty state in line with it. A group for position 0 goes at the top, while any other
 * group is appended and moves pageOffset forward. A null group still moves pageOffset, so paging
 * can advance. The footer view is kept on the activity and attached to the adapter once, and
 * loading is cleared last so the next page request can start.
 */
package app.steps.ui

import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.DailyHistoryActivity
import com.hs.steps.model.HistoryGroup
import ad.bridge.EmptyStateBinding
import androidx.recyclerview.widget.RecyclerView

/** Mutates the adapter from a [HistoryGroup] fetched for a given [position]. */
class HistoryGroupAppender(
    private val group: HistoryGroup?,
    private val activity: DailyHistoryActivity,
    private val position: Int,
) {
    fun append() {
        val items = activity.historyItems
        // Position 0 is prepended without touching pageOffset; later positions are appended and
        // recorded as the last loaded page.
        if (group != null) {
            if (position == 0) {
                items.add(0, group)
                activity.historyAdapter?.notifyItemInserted(0)
            } else {
                items.add(group)
                activity.historyAdapter?.notifyItemInserted(items.size - 1)
                activity.pageOffset = position
            }
        } else {
            activity.pageOffset = position
        }

        // The footer is inflated on the first call and reused on later calls.
        if (activity.emptyView == null) {
            activity.emptyView = activity.layoutInflater
                .inflate(R.layout.item_load_more, (activity.binding.fifthChild as RecyclerView), false)
            activity.emptyView?.setBackgroundColor(Color.TRANSPARENT)
        }

        activity.historyAdapter?.let { adapter ->
            val footer = activity.emptyView!!
            // Comparing with the current footer stops it from being attached and announced again
            // on repeat calls; its insert is announced at items.size, the slot after the last
            // item.
            if (adapter.loadMoreView != footer) {
                adapter.loadMoreView = footer
                footer.findViewById<View>(R.id.ll_load_more)
                    ?.setOnClickListener(ClickRouter(adapter, 11))
                adapter.notifyItemInserted(adapter.items.size)
            }
        }

        // With historyCount 5, pageOffset 3 gives 4 < 5, so more pages remain; pageOffset 4 gives
        // 5, so hasMore is cleared and the footer shows the no-more text.
        if (activity.pageOffset + 1 < activity.historyCount) {
            activity.firstLoad = true
        } else {
            activity.firstLoad = false
            activity.historyAdapter?.let { adapter ->
                adapter.hasMore = false
                adapter.isLoading = false
                adapter.loadMoreView?.findViewById<View>(R.id.ll_load_more)?.visibility = View.GONE
                adapter.loadMoreView?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                adapter.loadMoreView?.findViewById<TextView>(R.id.tv_no_more)?.visibility = View.VISIBLE
            }
        }

        if (items.isEmpty()) {
            (activity.binding.fifthChild as RecyclerView).visibility = View.GONE
            (activity.binding.firstChild as EmptyStateBinding).root.visibility = View.VISIBLE
        } else {
            (activity.binding.fifthChild as RecyclerView).visibility = View.VISIBLE
            (activity.binding.firstChild as EmptyStateBinding).root.visibility = View.GONE
        }

        activity.historyAdapter?.let { adapter ->
            adapter.isLoading = false
            adapter.loadMoreView?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE

            // Footer visibility is re-applied from hasMore, so the footer matches the flag even
            // when the block above did not run.
            if (adapter.hasMore) {
                adapter.loadMoreView?.findViewById<View>(R.id.ll_load_more)?.visibility = View.VISIBLE
                adapter.loadMoreView?.findViewById<TextView>(R.id.tv_no_more)?.visibility = View.GONE
            } else {
                adapter.loadMoreView?.findViewById<View>(R.id.ll_load_more)?.visibility = View.GONE
                adapter.loadMoreView?.findViewById<TextView>(R.id.tv_no_more)?.visibility = View.VISIBLE
            }
        }

        activity.loading = false
    }
}
