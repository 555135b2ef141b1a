package callbacks

import android.app.Activity
import android.widget.Toast
import com.android.wallpaper.R
import com.dallavik.store.WallpaperPreviewActivity

/**
 * Runs once the wallpaper is set: tells the user, and marks the preview's result OK so the store
 * reloads the category and shows the applied badge.
 */
class ApplyCallback(val activity: WallpaperPreviewActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        Toast.makeText(activity, R.string.wp_wallpaper_set, Toast.LENGTH_SHORT).show()
        activity.setResult(Activity.RESULT_OK)
    }
}
