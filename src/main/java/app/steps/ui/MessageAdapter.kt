/*
 * Shows a list of messages, optionally led by a single notice row. Every adapter position is
 * shifted by one while a notice exists, so item lookups subtract that offset. Colors come from the
 * current theme on each bind, and clicks go to ClickRouter for the notice and ClickDispatcher for
 * messages.
 */
package app.steps.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.MessageItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageAdapter(
    val listener: MessageHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Setting this changes the item count and every position, but nothing here notifies the
     * RecyclerView of that change.
     */
    var noticeText: String? = null
    var noticeHandler: MessageHandler? = null

    val items = mutableListOf<MessageItem>()
    private val dateFormat = SimpleDateFormat("MM/dd HH:mm", Locale.getDefault())
    /**
     * A null, empty or whitespace-only notice counts as absent.
     */
    fun hasNotice() = !noticeText.isNullOrBlank()

    /**
     * Example: 5 messages plus a notice give a count of 6.
     */
    override fun getItemCount(): Int = items.size + (if (hasNotice()) 1 else 0)

    override fun getItemViewType(position: Int) =
        if (hasNotice() && position == 0) VIEW_TYPE_NOTICE else VIEW_TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val scheme = ThemeManager.colors

        if (holder is NoticeViewHolder) {
            // Shows only the first non-blank line of the notice, skipping any leading blank lines.
            val firstLine = noticeText?.lineSequence()?.firstOrNull { it.isNotBlank() }
            holder.contentView.text = firstLine
            holder.itemView.setOnClickListener(ClickRouter(this, 2))
            holder.titleView.setTextColor(scheme.warning)
            holder.contentView.setTextColor(scheme.textTertiary)
            holder.accentView.setBackgroundColor(scheme.warning)
            holder.iconView.imageTintList = ColorStateList.valueOf(scheme.warning)
            holder.arrowView.imageTintList = ColorStateList.valueOf(scheme.textDisabled)
            return
        }

        // With a notice, position 1 maps to items[0]; without one, position 0 does.
        val item = items[position - (if (hasNotice()) 1 else 0)]
        val vh = holder as MessageViewHolder

        // Falls back to the sender name, then to the literal System, when the title is empty.
        val title = item.title.ifEmpty { item.senderName.ifEmpty { "System" } }
        vh.titleView.text = title
        vh.contentView.text = item.content
        // createdAt is read as epoch milliseconds and shown as month/day hour:minute.
        vh.timeView.text = dateFormat.format(Date(item.createdAt))
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
        vh.unreadDot.visibility = if (item.isRead) View.INVISIBLE else View.VISIBLE

        holder.itemView.setOnClickListener(ClickDispatcher(3, this, item))

        vh.titleView.setTextColor(scheme.textPrimary)
        vh.contentView.setTextColor(scheme.textTertiary)
        vh.timeView.setTextColor(scheme.textTertiary)
        vh.arrowView.imageTintList = ColorStateList.valueOf(scheme.textDisabled)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_NOTICE) {
            NoticeViewHolder(inflater.inflate(R.layout.item_message_notice, parent, false))
        } else {
            MessageViewHolder(inflater.inflate(R.layout.item_message, parent, false))
        }
    }

    companion object {
        private const val VIEW_TYPE_NOTICE = 0
        private const val VIEW_TYPE_ITEM = 1
    }
}
