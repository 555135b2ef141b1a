package app.store.ui

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavik.store.MyOrdersActivity
import kotlinx.coroutines.launch

/**
 * selectedTab stores the last page fetched, and each load asks for selectedTab + 1 with 20 records
 * per page.
 */
class OrdersScrollListener(
  private val activity: MyOrdersActivity
): RecyclerView.OnScrollListener() {
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    // Runs only on downward scrolls, while no fetch is in flight (itemsLoaded) and autoRefresh
    // says more records remain.
    if (dy > 0 && !activity.itemsLoaded && activity.autoRefresh) {
      val layoutManager = recyclerView.layoutManager as LinearLayoutManager
      val totalItemCount = layoutManager.itemCount
      val lastVisibleItem = layoutManager.childCount

      // Load the next page when the list end comes near
      if (lastVisibleItem + layoutManager.findFirstVisibleItemPosition() + 5 >= totalItemCount) {
        val nextPage = activity.selectedTab + 1
        if (!activity.itemsLoaded) {
          // Set before launching so later scroll events cannot start a duplicate fetch.
          activity.itemsLoaded = true
          activity.lifecycleScope.launch(block = LoadOrdersPage(nextPage, activity))
        }
      }
    }
  }
}
