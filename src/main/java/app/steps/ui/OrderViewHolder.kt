/*
 * Row holder for an order list that finds its amount, status and date views once, so a recycled
 * row reuses them on every bind.
 */
package app.steps.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvetix.carbon.tracker.reward.R

class OrderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val amountView: TextView = v.findViewById(R.id.tv_order_amount)
    val statusView: TextView = v.findViewById(R.id.tv_order_status)
    val dateView: TextView = v.findViewById(R.id.tv_order_date)
}
