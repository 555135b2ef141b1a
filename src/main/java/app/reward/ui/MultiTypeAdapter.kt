/*
 * Drives one RecyclerView in a mode fixed by the constructor's viewType, and source holds a
 * different kind of data in each mode. Mode 0 binds a ranking list into inflated rows. Mode 1
 * loads a list of image URL strings with Glide into full-size ImageViews. Any other value expects
 * a StoreActivity, whose bgContainer becomes the single page. The type argument of
 * onCreateViewHolder is never read, so all rows of one adapter share its mode.
 */
package app.reward.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.RankingItem
import com.dallavik.store.NestedScrollableHost
import com.dallavik.store.StoreActivity

/**
 * 多类型 RecyclerView Adapter：根据 [viewType] 处理不同类型的列表数据
 */
class MultiTypeAdapter(
    val source: Any,
    val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The secondary constructor fixes ranking mode 0.
     */
    constructor(ranking: ArrayList<RankingItem>) : this(ranking, 0)

    /**
     * Modes 0 and 1 count the source entries, and every other mode shows exactly one item.
     */
    override fun getItemCount(): Int = when (viewType) {
        0 -> (source as ArrayList<*>).size
        1 -> (source as List<*>).size
        else -> 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val vh = holder as RankingViewHolder
                @Suppress("UNCHECKED_CAST")
                val item = (source as ArrayList<RankingItem>)[position]
                vh.rankView.text = item.rank.toString()
                vh.avatarView.setImageResource(item.avatarRes)
                vh.usernameView.text = item.username
                // The coupon is shown with two decimals, so 12.5 becomes "12.50". String.format
                // uses the default locale, so the decimal separator can differ between devices.
                vh.couponView.text = String.format("%.2f", item.coupon)
            }
            1 -> {
                // Each list entry must be a String, and the holder's itemView is the ImageView
                // built in onCreateViewHolder.
                val url = (source as List<*>)[position] as String
                Glide.with(holder.itemView.context)
                    .load(url)
                    .into(holder.itemView as ImageView)
            }
            else -> { /* no-op */ }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_ranking, parent, false)
            RankingViewHolder(itemView!!)
        }
        1 -> {
            val imageView = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            PlainViewHolder(imageView)
        }
        else -> {
            val container = NestedScrollableHost(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            // The activity's existing bgContainer is moved into the host. addView requires that it
            // have no parent yet, so a second holder in this mode would throw
            // IllegalStateException.
            val actualBg = (source as StoreActivity).bgContainer
            container.addView(actualBg, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            PlainViewHolder(container)
        }
    }
}
