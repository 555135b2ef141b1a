package feedback.qa

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallavik.feedback.R

/** The date divider of the feedback chat. */
class TimestampViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvTimestamp: TextView = view.findViewById(R.id.tv_timestamp)
}

/** The user's own message, beside the user's avatar. */
class AvatarMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvContent: TextView = view.findViewById(R.id.tv_content)
    val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
}

/** A support reply, under the name of the operator who sent it. */
class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvContent: TextView = view.findViewById(R.id.tv_content)
    val tvSenderName: TextView = view.findViewById(R.id.tv_sender_name)
}
