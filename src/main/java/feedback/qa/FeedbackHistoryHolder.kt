/*
 * Holds the views of one feedback history card, looked up once when the holder is created so
 * FeedbackHistoryAdapter can refill them on each bind without further lookups.
 */
package feedback.qa

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallavik.feedback.R

class FeedbackHistoryHolder(view: View) : RecyclerView.ViewHolder(view) {
    val card: View = itemView.findViewById(R.id.card_container)
    val typeText: TextView = itemView.findViewById(R.id.tv_type)
    val timeText: TextView = itemView.findViewById(R.id.tv_time)
    val contentText: TextView = itemView.findViewById(R.id.tv_content)
    val idText: TextView = itemView.findViewById(R.id.tv_feedback_id)
    val unreadBadge: View = itemView.findViewById(R.id.view_unread_badge)
}
