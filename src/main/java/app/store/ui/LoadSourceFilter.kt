/*
 * Loads up to 100 spend-history records on the IO dispatcher and passes their distinct sources, or
 * an empty set on null, to updateMyItems.
 */
package app.store.ui

import app.reward2.RewardManager
import com.dallavik.store.MyOrdersActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadSourceFilter(private val activity: MyOrdersActivity) {
  suspend operator fun invoke() {
    val newList = withContext(Dispatchers.IO) {
      RewardManager.getSpendHistory(1, 100)
    }

    MyOrdersActivity.updateMyItems(activity, newList?.records?.map { it.source }?.toSet() ?: emptySet())
  }
}
