/*
 * Holds the avatar image and check-mark views of one item_avatar row, looked up once at creation
 * so AvatarAdapter can rebind them cheaply.
 */
package app.reward.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalvetix.carbon.tracker.reward.R

class AvatarViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    val avatarImage: ImageView = itemView.findViewById(R.id.iv_avatar)
    val checkImage: ImageView = itemView.findViewById(R.id.iv_check)
}
