package app.store.ui

import app.reward2.RewardManager
import com.dallavik.store.MyOrdersActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads one page (20 records) of the spend history into the orders list; the caller has set
 * ordersLoading before launching it.
 */
class LoadOrdersPage(
  private val page: Int,
  private val activity: MyOrdersActivity
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val history = withContext(Dispatchers.IO) {
      RewardManager.getSpendHistory(page, 20)
    }
    // Cleared before the null check, so a null result can be retried on a later scroll
    // without advancing ordersPage.
    activity.ordersLoading = false
    if (history == null) {
      return
    }

    activity.ordersLoaded = true
    activity.ordersPage = page
    // Page 1 replaces the list, and later pages go after the records already shown.
    val currentList = if (page == 1) history.records else
      activity.ordersAdapter.currentList + history.records

    // With a total of 45, paging continues while 40 are shown and stops once all 45 are.
    activity.hasMoreOrders = currentList.size < history.total
    activity.ordersAdapter.submitList(currentList)
  }
}
