/*
 * Logs the outcome of Glide loads for the two banner images on the eco detail screen. Kind 0
 * covers ivEcoBanner and any other kind covers ivEcoBottomBanner. A successful load logs the data
 * source and shows that image, while a failure only logs and leaves visibility unchanged.
 */
package app.tree

import android.graphics.drawable.Drawable
import android.view.View
import com.android.log.LogManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dallavik.eco.EcoDetailActivity

class BannerLoadListener(
    val activity: EcoDetailActivity,
    kind: Int,
) : RequestListener<Drawable> {
    /**
     * Only 0 selects the top banner, and every other value means the bottom banner.
     */
    val kind: Int = kind
    override fun onLoadFailed(
        error: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        when (kind) {
            0 -> LogManager.d("EcoDetail", "banner load failed: ${error?.message}")
            else -> LogManager.d("EcoDetail", "bottom banner load failed: ${error?.message}")
        }
        // Returning false leaves Glide's normal failure handling for the target in place.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        when (kind) {
            0 -> {
                val source: DataSource = dataSource
                val description: String = source.name
                LogManager.d("EcoDetail", "banner loaded OK, source=$description")
                activity.binding.ivEcoBanner.visibility = View.VISIBLE
            }

            else -> {
                val source: DataSource = dataSource
                val description: String = source.name
                LogManager.d("EcoDetail", "bottom banner loaded OK, source=$description")
                activity.binding.ivEcoBottomBanner.visibility = View.VISIBLE
            }
        }
        // Returning false lets Glide still put the drawable into the target, so this method only
        // adds the visibility change.
        return false
    }

}
