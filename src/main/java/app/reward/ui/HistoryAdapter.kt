/*
 * Adapts a list of HistoryGroup weeks to a RecyclerView and appends a single footer slot whenever
 * loadMoreView is set. View type 0 inflates a week card whose day rows are rebuilt on each bind.
 * Type 1 is an empty FrameLayout that receives the footer view at bind time.
 */
package app.reward.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.HistoryGroup

/**
 * The daily history list: one card per week ([HistoryGroup]) with a row per day, then the
 * load-more footer ([loadMoreView]) once one is set.
 */
class HistoryAdapter(val items: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClick: ((Any, Int) -> Unit)? = null
    var onLoadMoreListener: (() -> Any)? = null
    var isLoading = false
    var hasMore = true
    var loadMoreView: View? = null

    /**
     * The footer adds one position after the items: 3 groups with a footer give 4 items, and
     * position 3 is the footer.
     */
    override fun getItemCount() = items.size + if (loadMoreView != null) 1 else 0

    override fun getItemViewType(position: Int) = if (position < items.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Week cards are inflated against the parent so that their layout params apply, but they
        // are not attached yet.
        val view = if (viewType == 0) {
            LayoutInflater.from(parent.context).inflate(R.layout.item_history_group, parent, false)
        } else {
            FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= items.size) {
            // The footer is replaced on every page, so the holder's frame takes the current one.
            val footer = loadMoreView ?: return
            (footer.parent as? ViewGroup)?.removeView(footer)
            (holder.itemView as FrameLayout).apply { removeAllViews(); addView(footer) }
            return
        }
        val group = items[position] as HistoryGroup
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_group_title).text = group.title
        view.findViewById<TextView>(R.id.tv_group_summary).text = group.summary
        val rows = view.findViewById<LinearLayout>(R.id.ll_daily_records)
        // Holders are recycled, so rows left from an earlier week are removed before this week's
        // days are added.
        rows.removeAllViews()
        for (record in group.dailyRecords) {
            val row = LayoutInflater.from(view.context).inflate(R.layout.item_daily_record, rows, false)
            row.findViewById<TextView>(R.id.tv_date).text = record.date
            row.findViewById<TextView>(R.id.tv_steps).text = record.steps.toString()
            // Calories show one decimal, distance two and exercise duration none; for example, a
            // distance of 1.234 shows as 1.23.
            row.findViewById<TextView>(R.id.tv_calories).text = String.format("%.1f", record.calories)
            row.findViewById<TextView>(R.id.tv_distance).text = String.format("%.2f", record.distance)
            row.findViewById<TextView>(R.id.tv_duration).text = String.format("%.0f", record.exerciseDuration)
            row.findViewById<TextView>(R.id.tv_water).text = record.waters.toString()
            rows.addView(row)
        }
        // The click passes the group and the position as they were at bind time.
        view.setOnClickListener { onItemClick?.invoke(group, position) }
    }
}
