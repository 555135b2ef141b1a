/*
 * Caches the rank, avatar, username and coupon views of one ranking row, which MultiTypeAdapter
 * fills in ranking mode 0.
 */
package app.reward.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvetix.carbon.tracker.reward.R

/**
 * 排行榜 ViewHolder
 */
class RankingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val rankView: TextView = view.findViewById(R.id.tv_rank)
    val avatarView: ImageView = view.findViewById(R.id.iv_avatar)
    val usernameView: TextView = view.findViewById(R.id.tv_username)
    val couponView: TextView = view.findViewById(R.id.tv_coupon)
}
