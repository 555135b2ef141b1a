/*
 * Builds a two-page pager where each page is a full-size vertical RecyclerView and the view type
 * equals the position, so page 0 shows the activity's myItemsAdapter and page 1 its ordersAdapter
 * with an OrdersScrollListener for paging. Binding is empty because the inner adapters fill the
 * pages.
 */
package app.store.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reward.ui.PlainViewHolder
import com.dallavik.store.MyOrdersActivity

class OrdersPagerAdapter(private val activity: MyOrdersActivity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  override fun getItemCount(): Int = 2
  override fun getItemViewType(position: Int): Int = position

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // do nothing
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val recyclerView = RecyclerView(parent.context).apply {
      layoutParams = ViewGroup.LayoutParams(-1, -1)
      clipToPadding = false
      // The padding is 12dp left and right and 8dp on top, converted to pixels by density; e.g.
      // density 2.0 gives 24, 16, 24, 0.
      setPadding(
        (12 * activity.resources.displayMetrics.density).toInt(),
        (8 * activity.resources.displayMetrics.density).toInt(),
        (12 * activity.resources.displayMetrics.density).toInt(),
        0
      )
      layoutManager = LinearLayoutManager(parent.context)
    }

    when(viewType) {
      0 -> recyclerView.adapter = activity.myItemsAdapter
      1 -> {
        recyclerView.adapter = activity.ordersAdapter
        recyclerView.addOnScrollListener(OrdersScrollListener(activity))
      }
    }

    return PlainViewHolder(recyclerView)
  }
}
