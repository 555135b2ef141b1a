/*
 * Drives paging from list scrolling. While the activity reports more data and no load in progress,
 * it requests currentPage + 1 once the last visible row nears the adapter's end.
 */
package app.wallet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.wallet.WalletActivity

class WalletScrollListener(
    private val activity: WalletActivity,
    private val state: TransactionAdapter
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val i2 = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (activity.hasMore) {
            if (activity.isLoading) {
                return
            }
            // Load the next page when within three items of the end
            if (i2 >= state.items.size - 3) {
                activity.loadPage(activity.currentPage + 1)
            }
        }
    }
}
