/*
 * Shows wallpaper products in a RecyclerView as cards, each with a rounded thumbnail, a name, an
 * applied or owned badge, and a price or free label. onCreateViewHolder inflates the card and
 * builds an EcoCardBinding, throwing if a required child is absent. onBindViewHolder then fills
 * the card from a WallpaperProduct. The applied wallpaper is read from SharedPreferences on each
 * bind, and a stored choice found only in an older preferences file is moved to the current one.
 * Card clicks pass the product to the constructor's callback, and VIP status is queried through
 * ActionBase on each bind.
 */
package app.store.ui2

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.reward.ui.ItemDiffCallback
import app.store.databinding.EcoCardBinding
import app.store.ui.ActionBase
import app.callback.ValueCallback
import app.work.ViewFinder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dallavik.store.R
import com.dallavik.store.api.WallpaperProduct

/**
 * onItemClick receives the tapped WallpaperProduct. Every list entry must be a WallpaperProduct,
 * because onBindViewHolder casts without checking.
 */
class WallpaperAdapter(
    val onItemClick: ValueCallback
) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF) {

    /**
     * There is only one layout, so the viewType argument is not used. id is reassigned before each
     * lookup so that the thrown message names the first missing child.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper, parent, false)
        var id = R.id.iv_thumbnail
        val ivThumbnail = ViewFinder.findChildViewById(id, view) as ImageView?
        if (ivThumbnail != null) {
            id = R.id.iv_wallpaper_coin_icon
            // The coin icon must exist but is not kept in the binding, since binding never changes
            // it.
            if ((ViewFinder.findChildViewById(id, view) as ImageView?) != null) {
                id = R.id.ll_price_row
                val llPriceRow = ViewFinder.findChildViewById(id, view) as LinearLayout?
                if (llPriceRow != null) {
                    id = R.id.tv_actual_price
                    val tvActualPrice = ViewFinder.findChildViewById(id, view) as TextView?
                    if (tvActualPrice != null) {
                        id = R.id.tv_applied_badge
                        val tvAppliedBadge = ViewFinder.findChildViewById(id, view) as TextView?
                        if (tvAppliedBadge != null) {
                            id = R.id.tv_free_label
                            val tvFreeLabel = ViewFinder.findChildViewById(id, view) as TextView?
                            if (tvFreeLabel != null) {
                                id = R.id.tv_list_price
                                val tvListPrice = ViewFinder.findChildViewById(id, view) as TextView?
                                if (tvListPrice != null) {
                                    id = R.id.tv_owned_badge
                                    val tvOwnedBadge = ViewFinder.findChildViewById(id, view) as TextView?
                                    if (tvOwnedBadge != null) {
                                        id = R.id.tv_wallpaper_name
                                        val tvWallpaperName = ViewFinder.findChildViewById(id, view) as TextView?
                                        if (tvWallpaperName != null) {
                                            val binding = EcoCardBinding(
                                                view as FrameLayout,
                                                ivThumbnail,
                                                llPriceRow,
                                                tvActualPrice,
                                                tvAppliedBadge,
                                                tvFreeLabel,
                                                tvListPrice,
                                                tvOwnedBadge,
                                                tvWallpaperName
                                            )
                                            return WallpaperViewHolder(this, binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wallpaperHolder = holder as WallpaperViewHolder
        val product = getItem(position) as WallpaperProduct
        val binding = wallpaperHolder.binding

        binding.tvWallpaperName.text = product.name

        val cornerRadiusDp = 12f
        // For example, on a screen of density 2.75 the 12 dp radius becomes 33 pixels, truncated
        // toward zero.
        val cornerRadiusPx =
            (cornerRadiusDp * binding.ivThumbnail.context.resources.displayMetrics.density).toInt()

        val thumbnail = product.thumbnailUrl
            ?.takeIf { it.isNotBlank() }
            ?: product.imageUrl // Fall back to the full image if the thumbnail is null or blank

        // Use Glide to load the image
        Glide.with(binding.ivThumbnail.context)
            .load(thumbnail) // Use the selected thumbnail URL
            .placeholder(ColorDrawable(Color.parseColor("#2A2A2A")))
            .transform(CenterCrop(), RoundedCorners(cornerRadiusPx)) // Transformations for rounded corners
            .into(binding.ivThumbnail) // Load into the thumbnail view

        // Applied badge: read the persisted active wallpaper from SharedPreferences
        val prefs = binding.root.context.applicationContext
            .getSharedPreferences("wallpaper_prefs", Context.MODE_PRIVATE)
        // This is read on every bind rather than once per list, so a wallpaper applied elsewhere
        // shows its badge after the rows are rebound.
        var appliedId = prefs.getString("wallpaper_product_id", null)
        // Migration runs only when the new file has no id and the old file has one. It copies the
        // id and image URL, clears the old file and uses the old id. apply() updates the in-memory
        // preferences at once, so the next bind reads the new file even before the disk write
        // finishes.
        if (appliedId == null) {
            // Migrate from the old app_wallpaper_prefs file
            val oldPrefs = binding.root.context.applicationContext
                .getSharedPreferences("app_wallpaper_prefs", Context.MODE_PRIVATE)
            val oldId = oldPrefs.getString("wallpaper_product_id", null)
            if (oldId != null) {
                val oldImage = oldPrefs.getString("wallpaper_image_url", null)
                prefs.edit().apply {
                    putString("wallpaper_product_id", oldId)
                    putString("wallpaper_image_url", oldImage)
                    apply()
                }
                oldPrefs.edit().clear().apply()
                appliedId = oldId
            }
        }
        // A card is marked applied only when its productId equals the stored id.
        binding.tvAppliedBadge.visibility = if (appliedId == product.productId) View.VISIBLE else View.GONE

        // The two badges never show together: an owned product that is also applied shows only the
        // applied badge.
        binding.tvOwnedBadge.visibility =
            if (product.owned && appliedId != product.productId) View.VISIBLE else View.GONE

        // The listener captures this bind's product, so a recycled card reports the product it
        // currently shows.
        binding.root.setOnClickListener {
            wallpaperHolder.adapter.onItemClick.invoke(product)
        }

        // VIP/Free badge logic
        val isVip = ActionBase.vipCheck.invoke()
        // The order of checks matters. A free product shows the free label even for VIP users, VIP
        // users see the VIP label on every paid product, and only the remaining case shows the
        // price row.
        if (product.isFree) {
            binding.llPriceRow.visibility = View.GONE
            binding.tvFreeLabel.visibility = View.VISIBLE
            binding.tvFreeLabel.text = binding.root.context.getString(R.string.bg_free)
            binding.tvFreeLabel.setTextColor(android.graphics.Color.parseColor("#4CAF50"))
        } else if (isVip) {
            binding.llPriceRow.visibility = View.GONE
            binding.tvFreeLabel.visibility = View.VISIBLE
            binding.tvFreeLabel.text = binding.root.context.getString(R.string.vip_free_label)
            binding.tvFreeLabel.setTextColor(android.graphics.Color.parseColor("#FFD24D"))
        } else {
            binding.tvFreeLabel.visibility = View.GONE
            binding.llPriceRow.visibility = View.VISIBLE
            binding.tvActualPrice.text = product.actualPrice.toString()

            // The list price appears, struck through, only when it is higher than the actual
            // price, as with a list price of 200 against an actual price of 150. Equal or lower
            // list prices are hidden.
            if (product.listPrice > product.actualPrice) {
                binding.tvListPrice.visibility = View.VISIBLE
                binding.tvListPrice.text = product.listPrice.toString()
                binding.tvListPrice.paintFlags = binding.tvListPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.tvListPrice.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * A single diff callback kept in the companion and shared by every instance.
         */
        val DIFF = ItemDiffCallback(4)
    }
}
