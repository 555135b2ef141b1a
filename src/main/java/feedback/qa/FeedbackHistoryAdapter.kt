/*
 * Binds submitted feedback entries to history cards and opens the detail screen when one is
 * tapped. Each bind restyles the card from ThemeManager colors and fills type, summary, ID, time
 * and unread dot. A tap clears the entry's unread count in the shared list, then launches
 * FeedbackDetailActivity with the entry's fields as extras.
 */
package feedback.qa

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenCard
import com.android.feedback.model.FeedbackListItem
import com.dallavik.feedback.FeedbackDetailActivity
import com.dallavik.feedback.FeedbackHistoryActivity
import com.dallavik.feedback.R
import java.util.Date

/**
 * RecyclerView adapter for the feedback history list.
 *
 * Pagination is driven by [PaginationScrollListener].
 */
internal class FeedbackHistoryAdapter(
    private val activity: FeedbackHistoryActivity,
    val items: List<FeedbackListItem>,
) : RecyclerView.Adapter<FeedbackHistoryHolder>() {

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: FeedbackHistoryHolder, position: Int) {
        val item = items[position]
        val colors = ThemeManager.colors
        holder.card.applyThemeScreenCard()

        // Type badge — use localized label from activity if available
        val typeDisplay = activity.issueTypeLabels[item.type]
            ?: item.type.replace('_', ' ')
        with(holder.typeText) {
            text = typeDisplay
            setTextColor(colors.primary)
            (background as? GradientDrawable)
                ?.setColor(colors.surfaceInput)
        }

        // Summary
        holder.contentText.apply {
            text = item.contentSummary
            setTextColor(colors.textSecondary)
        }

        // Feedback ID
        holder.idText.apply {
            text = "ID: ${item.feedbackId}"
            setTextColor(colors.textDisabled)
        }

        // Timestamp
        holder.timeText.apply {
            // A submittedAt of zero or less leaves the time blank.
            text = if (item.submittedAt > 0) {
                FeedbackHistoryActivity.sdf.format(Date(item.submittedAt))
            } else ""
            setTextColor(colors.textDisabled)
        }

        // Unread reply red dot
        holder.unreadBadge.visibility = if (item.unreadReplyCount > 0) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackHistoryHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_feedback_history, parent, false)
        // The listener is attached once per holder, so it reads the holder's position at click
        // time rather than at creation.
        return FeedbackHistoryHolder(view).also { holder ->
            holder.itemView.setOnClickListener {
                val pos = holder.adapterPosition
                // NO_POSITION means the holder is not bound to an adapter item, so the click is
                // ignored.
                if (pos != RecyclerView.NO_POSITION) {
                    val listItem = items[pos]
                    // Clear unread badge immediately for instant visual feedback
                    listItem.unreadReplyCount = 0
                    // The count was cleared on the list's own item, so this rebind hides the badge
                    // and later binds of this row keep it hidden.
                    notifyItemChanged(pos)
                    val intent = Intent(parent.context, FeedbackDetailActivity::class.java).apply {
                        // The extra keys are plain strings; whatever reads them must use the same
                        // names.
                        putExtra("feedback_id", listItem.feedbackId)
                        putExtra("feedback_type", listItem.type)
                        putExtra("feedback_content", listItem.contentSummary)
                        putExtra("feedback_time", listItem.submittedAt)
                    }
                    parent.context.startActivity(intent)
                }
            }
        }
    }
}
