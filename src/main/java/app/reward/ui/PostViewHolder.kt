/*
 * Keeps references to the views of one post row, looked up once by id. An adapter can then set the
 * avatar, author, time, status, title, body, reject reason and up to three images without
 * searching again. Each lookup assumes the id exists in the inflated layout.
 */
package app.reward.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvetix.carbon.tracker.reward.R

/**
 * 帖子列表 ViewHolder
 */
class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val avatarView: TextView = view.findViewById(R.id.tv_post_avatar)
    val authorView: TextView = view.findViewById(R.id.tv_post_author)
    val timeView: TextView = view.findViewById(R.id.tv_post_time)
    val statusView: TextView = view.findViewById(R.id.tv_post_status)
    val titleView: TextView = view.findViewById(R.id.tv_post_title)
    val contentView: TextView = view.findViewById(R.id.tv_post_content)
    val rejectReasonLayout: LinearLayout = view.findViewById(R.id.ll_reject_reason)
    val rejectReasonView: TextView = view.findViewById(R.id.tv_reject_reason)
    val imagesLayout: LinearLayout = view.findViewById(R.id.ll_post_images)
    /**
     * The image slots are in a fixed order, so index 0 is iv_post_image_1 and index 2 is
     * iv_post_image_3.
     */
    val imageViews: List<ImageView> = listOf(
        view.findViewById(R.id.iv_post_image_1),
        view.findViewById(R.id.iv_post_image_2),
        view.findViewById(R.id.iv_post_image_3)
    )
}
