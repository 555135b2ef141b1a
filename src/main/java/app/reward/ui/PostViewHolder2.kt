/*
 * Caches the views of one community-feed row so PostAdapter can fill them on each bind without
 * repeated lookups.
 */
package app.reward.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvetix.carbon.tracker.reward.R

class PostViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
    val avatarView: TextView = view.findViewById(R.id.tv_post_avatar)
    val authorView: TextView = view.findViewById(R.id.tv_post_author)
    val timeView: TextView = view.findViewById(R.id.tv_post_time)
    val titleView: TextView = view.findViewById(R.id.tv_post_title)
    val contentView: TextView = view.findViewById(R.id.tv_post_content)
    val statusView: TextView = view.findViewById(R.id.tv_post_status)
    val imagesLayout: LinearLayout = view.findViewById(R.id.ll_post_images)
    /**
     * Three fixed slots cap how many thumbnails a feed row can display.
     */
    val imageViews: List<ImageView> = listOf(
        view.findViewById(R.id.iv_post_image_1),
        view.findViewById(R.id.iv_post_image_2),
        view.findViewById(R.id.iv_post_image_3)
    )
}
