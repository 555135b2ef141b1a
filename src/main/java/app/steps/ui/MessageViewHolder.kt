/*
 * Holds the views of one message row, looked up once, so an adapter can bind the title, content,
 * time, unread dot and arrow without repeating the lookups.
 */
package app.steps.ui

import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalvetix.carbon.tracker.reward.R

class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A null lookup result for any of these ids throws here, because each field has a non-null
     * type.
     */
    val titleView: TextView = itemView.findViewById(R.id.tv_msg_title)
    val contentView: TextView = itemView.findViewById(R.id.tv_msg_content)
    val timeView: TextView = itemView.findViewById(R.id.tv_msg_time)
    val unreadDot: View = itemView.findViewById(R.id.view_msg_unread_dot)
    val arrowView: ImageView = itemView.findViewById(R.id.iv_msg_arrow)
}
