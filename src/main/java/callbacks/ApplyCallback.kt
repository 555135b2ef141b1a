package callbacks

import android.widget.Toast
import app.savedstate.ActionFunction
import com.android.wallpaper.R
import com.dallavik.store.WallpaperPreviewActivity

/**
 * Runs once the wallpaper is set: tells the user, then the first commit's ActionFunction [kind]
 * (23: the preview closes with result OK, so the store reloads the category and shows the applied
 * badge).
 */
class ApplyCallback(val activity: WallpaperPreviewActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        Toast.makeText(activity, R.string.wp_wallpaper_set, Toast.LENGTH_SHORT).show()
        ActionFunction(activity, kind)()
    }
}
