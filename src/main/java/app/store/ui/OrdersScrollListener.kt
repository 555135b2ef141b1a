package app.store.ui

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavik.store.MyOrdersActivity
import kotlinx.coroutines.launch

/**
 * ordersPage stores the last page fetched, and each load asks for ordersPage + 1 with 20 records
 * per page.
 */
class OrdersScrollListener(
  private val activity: MyOrdersActivity
): RecyclerView.OnScrollListener() {
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    // Runs only on downward scrolls, while no fetch is in flight (ordersLoading) and hasMoreOrders
    // says more records remain.
    if (dy > 0 && !activity.ordersLoading && activity.hasMoreOrders) {
      val layoutManager = recyclerView.layoutManager as LinearLayoutManager
      val totalItemCount = layoutManager.itemCount
      val lastVisibleItem = layoutManager.childCount

      // Load the next page when the list end comes near
      if (lastVisibleItem + layoutManager.findFirstVisibleItemPosition() + 5 >= totalItemCount) {
        val nextPage = activity.ordersPage + 1
        if (!activity.ordersLoading) {
          // Set before launching so later scroll events cannot start a duplicate fetch.
          activity.ordersLoading = true
          activity.lifecycleScope.launch(block = LoadOrdersPage(nextPage, activity))
        }
      }
    }
  }
}
