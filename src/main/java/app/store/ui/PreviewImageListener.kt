/*
 * Acts as a Glide listener that ends the loading state once an image request finishes, whether the
 * image loaded or not. The activity argument is typed Any and cast by mode. Mode 0 expects a
 * WallpaperPreviewActivity and also calls showTargetChooser, while any other mode expects an
 * ImageHolder whose loadingView is hidden. A mismatched object throws ClassCastException at the
 * cast.
 */
package app.store.ui

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dallavik.store.WallpaperPreviewActivity
import holder.ImageHolder

// mode 0: the preview screen; otherwise a list item holder
class PreviewImageListener(
    private val activity: Any,
    private val mode: Int
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        when (mode) {
            0 -> {
                val act = activity as WallpaperPreviewActivity
                act.setLoading(false)
                WallpaperPreviewActivity.showTargetChooser(act)
            }
            else -> {
                val itemHolder = activity as ImageHolder
                itemHolder.loadingView.visibility = View.GONE
            }
        }
        // false lets Glide put the result into the view as usual.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        when (mode) {
            0 -> {
                val act = activity as WallpaperPreviewActivity
                act.setLoading(false)
                WallpaperPreviewActivity.showTargetChooser(act)
            }
            else -> {
                val itemHolder = activity as ImageHolder
                itemHolder.loadingView.visibility = View.GONE
            }
        }
        // Both callbacks run identical steps, so the preview screen reaches showTargetChooser even
        // when the load failed.
        return false
    }
}
