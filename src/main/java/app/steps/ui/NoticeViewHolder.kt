/*
 * Holds the views of one notice row, looked up by ID once when the holder is created, so binding
 * code can set the title, content, accent, icon and arrow directly.
 */
package app.steps.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvetix.carbon.tracker.reward.R

class NoticeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView       = view.findViewById(R.id.tv_notice_title)
    val contentView: TextView     = view.findViewById(R.id.tv_notice_content)
    val accentView: View          = view.findViewById(R.id.view_notice_accent)
    val iconView: ImageView      = view.findViewById(R.id.iv_notice_icon)
    val arrowView: ImageView     = view.findViewById(R.id.iv_notice_arrow)
}
