package app.store.ui

import android.view.View
import com.dallavik.store.WallpaperPreviewActivity
import holder.ImageHolder

// mode 0: the preview screen; otherwise a list item holder
class PreviewImageListener(
    private val activity: Any,
    private val mode: Int
) : E5.f_2 {

    /**
     * Both callbacks do the same thing. The mode decides which cast is used, so a mismatched mode
     * throws a ClassCastException.
     */
    override fun f(e: o5.r_2?, target: F5.g_2) {
        when (mode) {
            0 -> {
                // For mode 0, the loading state ends and the target chooser opens.
                val act = activity as WallpaperPreviewActivity
                act.setLoading(false)
                WallpaperPreviewActivity.showTargetChooser(act)
            }
            else -> {
                // For other modes, only the item's loading view is hidden.
                val itemHolder = activity as ImageHolder
                itemHolder.loadingView.visibility = View.GONE
            }
        }
    }

    override fun g(resource: Any?, model: Any, target: F5.g_2, dataSource: Int) {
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
    }
}
