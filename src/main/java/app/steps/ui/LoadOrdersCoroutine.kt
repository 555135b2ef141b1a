/*
 * Loads orders for a query off the main thread through remoteFetch, then updates the activity's
 * views. If the activity is still alive, it hides the progress bar and shows either the empty view
 * or a summary plus the order list.
 */
package app.steps.ui

import android.view.View
import com.android.log.LogManager
import com.android.network.NetworkResult
import com.hs.steps.activity.TransferHistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadOrders(activity: TransferHistoryActivity, query: String) {
    val result = withContext(Dispatchers.IO) { remoteFetch(query) }
    // Returns before touching any view once the activity is finishing or destroyed, so the
    // progress bar is then left as it was.
    if (activity.isFinishing || activity.isDestroyed) return
    activity.progressBar.visibility = View.GONE
    val tag = activity.tag
    when (result) {
        is NetworkResult.Success -> {
            val orders = result.data.items
            LogManager.d(tag, "getOrders success: ${orders.size} items")
            if (orders.isEmpty()) {
                activity.emptyView.visibility = View.VISIBLE
            } else {
                // Calculate totals for success orders only
                val successOrders = orders.filter { it.status == "success" }
                // Amounts that do not parse count as 0, so "100", "abc" and "50.5" sum to 150.5.
                val totalCoins = successOrders.sumOf { order ->
                    order.amount.toDoubleOrNull() ?: 0.0
                }
                // toInt truncates, so 150.5 is shown as ₹150.
                activity.totalAmountView.text = "₹${totalCoins.toInt()}"
                activity.totalCountView.text = successOrders.size.toString()
                activity.summaryLayout.visibility = View.VISIBLE
                // The list shows every order, while the summary counts only successful ones.
                activity.rvOrders.adapter = CoinListAdapter(
                    activity,
                    orders
                )
                activity.rvOrders.visibility = View.VISIBLE
            }
        }
        is NetworkResult.Error -> {
            LogManager.e(tag, "getOrders error: ${result.message}")
            activity.emptyView.visibility = View.VISIBLE
        }
        else -> activity.emptyView.visibility = View.VISIBLE
    }
}
