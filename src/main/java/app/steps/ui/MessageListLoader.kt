/*
 * Loads one page of messages and applies it to MessageActivity's adapter and paging state. On
 * success it records the page numbers from the response and inserts or replaces rows. It then sets
 * the empty view, the footer and the mark-all control from the new state. On failure it shows a
 * toast.
 */
package app.steps.ui

import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.community.getMessageListAction
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MessageActivity
import com.hs.steps.model.MessageListData

class MessageListLoader(
    private val page: Int,
    private val activity: MessageActivity,
    private val reset: Boolean,
    private val emptyView: TextView,
    private val footerView: TextView,
) {
    suspend fun run() {
        val result = NetworkResult.safeApiCall { getMessageListAction(page) }
        if (result is NetworkResult.Success) {
            val data = result.data as MessageListData
            activity.pageCount = data.totalPages
            activity.currentPage = data.page
            // With reset true the page is appended after the existing rows; with reset false the
            // whole list is replaced.
            if (reset) {
                val adapter = activity.adapter
                val oldSize = adapter.items.size
                val offset = if (adapter.hasNotice()) 1 else 0
                adapter.items.addAll(data.messages)
                // The insert range starts after any notice row, e.g. 10 existing rows plus a
                // notice gives start position 11.
                adapter.notifyItemRangeInserted(offset + oldSize, data.messages.size)
            } else {
                val adapter = activity.adapter
                adapter.items.clear()
                adapter.items.addAll(data.messages)
                adapter.notifyDataSetChanged()
            }
            val adapter = activity.adapter
            emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            // The footer hides once the current page reaches the total, e.g. page 3 of 3, and
            // stays visible while more pages remain.
            footerView.visibility = if (activity.currentPage >= activity.pageCount) View.GONE else View.VISIBLE
            activity.updateMarkAllVisibility()
        } else {
            // When an appended page fails, the existing rows stay visible; only a replacing load
            // shows the empty view.
            if (!reset) emptyView.visibility = View.VISIBLE
            Toast.makeText(activity, R.string.network_error_try_again, Toast.LENGTH_SHORT).show()
        }
    }
}
