package app.store.ui

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reward2.RewardManager
import com.dallavik.store.MyOrdersActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
      val totalItemCount = layoutManager.C()
      val lastVisibleItem = layoutManager.v()

      // Load the next page when the list end comes near
      if (lastVisibleItem + layoutManager.O0() + 5 >= totalItemCount) {
        val nextPage = activity.selectedTab + 1
        if (!activity.itemsLoaded) {
          // Set before launching so later scroll events cannot start a duplicate fetch.
          activity.itemsLoaded = true
          activity.lifecycleScope.launch {
            val history = withContext(Dispatchers.IO) {
              RewardManager.getSpendHistory(nextPage, 20)
            }
            // Cleared before the null check, so a null result can be retried on a later scroll
            // without advancing selectedTab.
            activity.itemsLoaded = false
            if (history == null) {
              return@launch
            }

            activity.ordersLoaded = true
            activity.selectedTab = nextPage
            // Page 1 replaces the list, and later pages put the new records before the ones
            // already shown.
            val currentList = if (nextPage == 1) history.records else
              history.records + activity.ordersAdapter.currentList

            // With a total of 45, paging continues while 40 are shown and stops once all 45 are.
            activity.autoRefresh = currentList.size < history.total
            activity.ordersAdapter.submitList(currentList)
          }
        }
      }
    }
  }
}
