/*
 * Requests the next page of one store category as the grid scrolls down. The activity's per-key
 * state skips this while a load is running or once the last page is reached.
 */
package app.store.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavik.store.StoreActivity

class StoreScrollListener(private val activity: StoreActivity, private val key: String): RecyclerView.OnScrollListener() {
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    val state = activity.categoryStates[key]
    if (state != null && dy > 0 && !state.isLoading && state.page < state.totalPages) {
      val layoutManager = recyclerView.layoutManager as GridLayoutManager
      val totalItemCount = layoutManager.itemCount
      val lastVisibleItem = layoutManager.childCount

      // Load the next page of this category when the grid end comes near
      if (lastVisibleItem + layoutManager.findFirstVisibleItemPosition() + 4 >= totalItemCount) {
        activity.loadCategory(state.page + 1, key)
      }
    }
  }
}
