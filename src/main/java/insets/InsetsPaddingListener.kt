package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.dallavik.store.WallpaperPreviewActivity

/**
 * Keeps the preview's controls clear of the system bars: the screen is padded by the top bar, the
 * bottom bar by the navigation bar plus [extraBottom] pixels.
 */
class InsetsPaddingListener(
    val extraBottom: Int,
    val kind: Int,
    val activity: WallpaperPreviewActivity
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(0, bars.top, 0, 0)
        val bottomBar = activity.binding.bottomBar
        bottomBar.setPadding(bottomBar.paddingLeft, bottomBar.paddingTop, bottomBar.paddingRight, bars.bottom + extraBottom)
        return insets
    }
}
