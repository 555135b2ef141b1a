/*
 * Renders a feedback chat thread as a RecyclerView list of date separators, user messages and
 * customer-service messages. getItemViewType maps each ChatItem subtype to a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills that
 * holder. The holder casts in onBindViewHolder hold only because all three methods branch on the
 * same item type. Colors are read from ThemeManager on every bind, while bubble styling and time
 * formats come from the hosting FeedbackDetailActivity.
 */
package feedback.qa

import app.feedback.ApiProvider
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.android.core.theme.ThemeManager
import com.dallavik.feedback.FeedbackDetailActivity
import com.dallavik.feedback.R
import android.view.View
import android.view.ViewGroup
import java.util.Calendar
import java.util.Date

/**
 * RecyclerView adapter for the feedback detail chat thread.
 * Handles 3 view types: date separators, user messages, CS messages.
 */
class FeedbackChatAdapter(
    private val activity: FeedbackDetailActivity,
    private val items: List<ChatItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder, so both must keep
     * branching on the same values.
     */
    companion object {
        private const val VIEW_TYPE_DATE = 0
        private const val VIEW_TYPE_USER = 1
        private const val VIEW_TYPE_CS = 2
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it compiles only while DateChatItem, UserMsg and CsMsg
        // cover every ChatItem subtype; a new subtype needs a new view type here.
        return when (items[position]) {
            is DateChatItem -> VIEW_TYPE_DATE
            is UserMsg -> VIEW_TYPE_USER
            is CsMsg -> VIEW_TYPE_CS
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_DATE -> {
                val view = inflater.inflate(R.layout.item_feedback_msg_timestamp, parent, false)
                TimestampViewHolder(view)
            }
            VIEW_TYPE_USER -> {
                val view = inflater.inflate(R.layout.item_feedback_msg_user, parent, false)
                AvatarMessageViewHolder(view)
            }
            else -> {
                // Any view type other than date or user gets the CS layout and a
                // MessageViewHolder.
                val view = inflater.inflate(R.layout.item_feedback_msg_cs, parent, false)
                MessageViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val colors = ThemeManager.colors
        when (val item = items[position]) {
            is DateChatItem -> {
                // The cast holds only because getItemViewType gave this position the date type, so
                // onCreateViewHolder built a TimestampViewHolder for it.
                val tsHolder = holder as TimestampViewHolder
                val timestamp = item.timestamp
                // A timestamp of zero or less renders as an empty label.
                val text = if (timestamp <= 0L) {
                    ""
                } else {
                    val date = Date(timestamp)
                    val cal = Calendar.getInstance()
                    cal.time = date
                    // Both calendars use the default time zone; a message from the same day of
                    // year but last year fails the year check and gets the full date format.
                    val now = Calendar.getInstance()
                    // Timestamps from today show only the time
                    if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                        cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
                    ) {
                        "today, " + FeedbackDetailActivity.timeOnly.format(date)
                    } else {
                        FeedbackDetailActivity.fullFormat.format(date)
                    }
                }
                tsHolder.tvTimestamp.text = text
                tsHolder.tvTimestamp.setTextColor(colors.textTertiary)
            }
            is UserMsg -> {
                val userHolder = holder as AvatarMessageViewHolder
                val bgColor = activity.getFeedbackCardUserColor()
                // applyFeedbackBubble is resolved with the activity as receiver scope, and the
                // bubble color is taken from the activity on each bind.
                with(activity) { userHolder.tvContent.applyFeedbackBubble(bgColor) }
                userHolder.tvContent.text = item.content
                userHolder.tvContent.setTextColor(colors.textPrimary)
                val iconResolver = ApiProvider.iconResolver
                // Without a configured icon resolver the avatar image is not set here; the
                // resolver maps the view's Context to a drawable resource id.
                if (iconResolver != null) {
                    userHolder.ivAvatar.setImageResource(iconResolver(userHolder.ivAvatar.context))
                }
            }
            is CsMsg -> {
                val csHolder = holder as MessageViewHolder
                // The bubble background goes on the content view's parent; if that parent is not a
                // View, only the bubble color is skipped and the text is still bound.
                val bubble = csHolder.tvContent.parent as? View
                if (bubble != null) {
                    with(activity) { bubble.applyFeedbackBubble(getFeedbackCardCsColor()) }
                }
                csHolder.tvContent.text = item.content
                csHolder.tvContent.setTextColor(colors.textPrimary)
                // Visibility is set in both branches because holders are reused; a null or blank
                // sender name hides the name line.
                if (item.senderName.isNullOrBlank()) {
                    csHolder.tvSenderName.visibility = View.GONE
                } else {
                    csHolder.tvSenderName.text = item.senderName
                    csHolder.tvSenderName.setTextColor(colors.primary)
                    csHolder.tvSenderName.visibility = View.VISIBLE
                }
            }
        }
    }
}
