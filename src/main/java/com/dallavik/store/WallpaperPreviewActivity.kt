/*
 * Shows one wallpaper whose details arrive as intent extras written by StoreActivity.openPreview,
 * and closes at once if the product id or image URL is missing. onCreate shows the thumbnail,
 * hides the price bar for free or owned items, and labels the action button by ownership and
 * price. Clicks go to PreviewClickListener, and the companion's showTargetChooser asks where to
 * apply the wallpaper through WallpaperApplyClickListener. loadImage starts the full-size image
 * load through Glide, and setLoading ties the button's enabled state to the progress bar's
 * visibility.
 */
package com.dallavik.store

import insets.InsetsPaddingListener
import layouts.FrameBinding
import callbacks.ApplyCallback
import app.store.ui.PreviewClickListener
import app.store.ui.PreviewImageListener
import app.store.ui.ActionBase
import app.work.ViewFinder
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.android.core.theme.BaseThemeActivity
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import wallpaper.WallpaperApplyClickListener
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class WallpaperPreviewActivity : BaseThemeActivity() {
    lateinit var binding: FrameBinding
    lateinit var productId: String
    lateinit var name: String
    lateinit var imageUrl: String
    /**
     * Null or blank means no thumbnail is shown before the full image loads.
     */
    var thumbnailUrl: String? = null
    var listPrice = 0
    var actualPrice = 0
    var isFree = false
    var isOwned = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false

        // The same required-view lookup as StoreActivity: any missing view throws before
        // setContentView is reached.
        val view = layoutInflater.inflate(R.layout.activity_wallpaper_preview, null, false)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val actionButton = ViewFinder.findChildViewById(R.id.btn_action, view) as Button?
            ?: missingView(R.id.btn_action)
        val backButton = ViewFinder.findChildViewById(R.id.iv_back, view) as ImageView?
            ?: missingView(R.id.iv_back)
        val previewImage = ViewFinder.findChildViewById(R.id.iv_preview, view) as PhotoView?
            ?: missingView(R.id.iv_preview)
        val bottomBar = ViewFinder.findChildViewById(R.id.ll_bottom_bar, view) as LinearLayout?
            ?: missingView(R.id.ll_bottom_bar)
        val priceLayout = ViewFinder.findChildViewById(R.id.ll_price, view) as LinearLayout?
            ?: missingView(R.id.ll_price)
        val progressBar = ViewFinder.findChildViewById(R.id.progress_bar, view) as ProgressBar?
            ?: missingView(R.id.progress_bar)
        val listPriceText = ViewFinder.findChildViewById(R.id.tv_list_price, view) as TextView?
            ?: missingView(R.id.tv_list_price)
        val nameText = ViewFinder.findChildViewById(R.id.tv_name, view) as TextView?
            ?: missingView(R.id.tv_name)
        val priceText = ViewFinder.findChildViewById(R.id.tv_price, view) as TextView?
            ?: missingView(R.id.tv_price)
        val root = view as FrameLayout
        binding = FrameBinding(
            root, actionButton, backButton, previewImage, bottomBar,
            priceLayout, progressBar, listPriceText, nameText, priceText
        )
        setContentView(root)

        // The 24 dp value is converted to pixels for the insets listener; at density 2.75 it
        // becomes 66 px.
        val density = resources.displayMetrics.density
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root as FrameLayout,
            InsetsPaddingListener((24 * density).toInt(), 1, this)
        )

        val id = intent.getStringExtra("wallpaper_product_id") ?: run {
            // finish() does not stop onCreate, so the return is needed; without it the code would
            // continue with no product id.
            finish()
            return
        }
        productId = id
        name = intent.getStringExtra("wallpaper_name") ?: ""
        imageUrl = intent.getStringExtra("wallpaper_image_url") ?: run {
            finish()
            return
        }
        thumbnailUrl = intent.getStringExtra("wallpaper_thumbnail_url")
        listPrice = intent.getIntExtra("wallpaper_list_price", 0)
        actualPrice = intent.getIntExtra("wallpaper_actual_price", 0)
        // Missing price extras default to 0, and missing flags default to false.
        isFree = intent.getBooleanExtra("wallpaper_is_free", false)
        // VIP users own every wallpaper, whatever the extra says.
        isOwned = intent.getBooleanExtra("wallpaper_owned", false) ||
                ActionBase.vipCheck()

        (binding.backButton as ImageView).setOnClickListener(PreviewClickListener(this, 0))
        (binding.nameText as TextView).text = name

        thumbnailUrl?.takeIf { it.isNotBlank() }?.let { thumb ->
            Glide.with(this).load(thumb).into(binding.previewImage as PhotoView)
        }

        // Free or owned items show no price bar at all.
        if (isFree || isOwned) {
            (binding.bottomBar as LinearLayout).visibility = View.GONE
        } else {
            (binding.bottomBar as LinearLayout).visibility = View.VISIBLE
            (binding.priceText as TextView).text = actualPrice.toString()

            // The struck-through list price appears only as a discount, for example list 500 and
            // actual 300; when the prices are equal or the list price is lower it is hidden.
            if (listPrice > actualPrice) {
                val listPriceView = binding.listPriceText as TextView
                listPriceView.visibility = View.VISIBLE
                listPriceView.text = listPrice.toString()
                listPriceView.paintFlags =
                    listPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                (binding.listPriceText as TextView).visibility = View.GONE
            }
        }

        (binding.actionButton as Button).text = when {
            // Ownership is checked first, so an owned item that is also free gets the
            // set-wallpaper label.
            isOwned -> getString(R.string.bg_btn_set_wallpaper)
            isFree  -> getString(R.string.bg_btn_download)
            else    -> getString(R.string.bg_btn_download_paid, actualPrice)
        }
        (binding.actionButton as Button).setOnClickListener(PreviewClickListener(this, 1))
    }

    companion object {
        @JvmStatic
        fun showTargetChooser(activity: WallpaperPreviewActivity) {
            // A dialog must not be shown on an activity that is closing, so the call does nothing
            // then.
            if (activity.isFinishing || activity.isDestroyed) return
            val id = activity.productId
            val url = activity.imageUrl
            val callback = ApplyCallback(activity, 23)
            val targetNames = arrayOf<CharSequence>(
                activity.getString(com.android.wallpaper.R.string.wp_target_home),
                activity.getString(com.android.wallpaper.R.string.wp_target_lock),
                activity.getString(com.android.wallpaper.R.string.wp_target_both)
            )
            // Wallpaper targets: home, lock, both
            val targets = intArrayOf(1, 2, 3)
            // setItems passes the tapped row index to the listener; targets is in the same order
            // as targetNames, so each index pairs a label with its value.
            val listener = WallpaperApplyClickListener(activity, id, url, targets, callback)
            AlertDialog.Builder(activity)
                .setTitle(com.android.wallpaper.R.string.wp_target_title)
                .setItems(targetNames, listener)
                .show()
        }
    }

    fun loadImage() {
        // Glide.with cannot be given a destroyed activity, so the method returns early in that
        // case.
        if (isFinishing || isDestroyed) return
        setLoading(true)
        // The full image is loaded into the same PhotoView, replacing any thumbnail set in
        // onCreate.
        Glide.with(this)
            .load(imageUrl)
            .listener(PreviewImageListener(this, 0))
            .into(binding.previewImage as PhotoView)
    }

    /**
     * Keeps the action button disabled for as long as the progress bar is visible.
     */
    fun setLoading(loading: Boolean) {
        (binding.actionButton as Button).isEnabled = !loading
        (binding.progressBar as ProgressBar).visibility = if (loading) View.VISIBLE else View.GONE
    }
}
