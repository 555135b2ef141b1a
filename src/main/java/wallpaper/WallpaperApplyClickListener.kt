/*
 * A dialog click handler that saves the chosen product and image URL to preferences, then sets
 * that image as the device wallpaper. The clicked index picks a WallpaperManager flag value from
 * targetIndices. The work runs on the activity's lifecycleScope on the IO dispatcher: Glide loads
 * the bitmap, WallpaperManager applies it, and onApplied runs on the main thread after success.
 * Any failure is only logged.
 */
package wallpaper

import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap

import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope

import com.android.log.LogManager
import com.bumptech.glide.Glide
import com.dallavik.store.WallpaperPreviewActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WallpaperApplyClickListener(
    private val activity: WallpaperPreviewActivity,
    private val productId: String,
    private val imageUrl: String,
    private val targetIndices: IntArray,
    private val onApplied: () -> Unit
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, index: Int) {
        val ctx = activity
        // The preferences are written before loading starts and stay even if applying the
        // wallpaper fails; edit applies the change asynchronously.
        ctx.applicationContext.getSharedPreferences("wallpaper_prefs", Context.MODE_PRIVATE).edit {
            putString("wallpaper_product_id", productId)
            putString("wallpaper_image_url", imageUrl)
        }

        // An index outside targetIndices throws here on the calling thread, before any loading
        // starts.
        val wallpaperType = targetIndices[index]
        val onSuccess = onApplied
        val onError: (String) -> Unit = { }
        val applicationContext = ctx.applicationContext

        // The coroutine belongs to the activity's lifecycle and is cancelled with it.
        ctx.lifecycleScope.launch(Dispatchers.IO) {
            try {

                // submit().get() blocks this IO thread until Glide has decoded the bitmap or
                // failed.
                val bitmap: Bitmap = Glide.with(applicationContext)
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get()

                val wm = WallpaperManager.getInstance(applicationContext)
                // The combined value, 3 (FLAG_SYSTEM 1 or FLAG_LOCK 2), is applied as two calls:
                // system first, then lock.
                if (wallpaperType == (WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)) {
                    wm.setBitmap(bitmap,  /* visibleCrop */
                        null,  /* allowBackup */
                        true, WallpaperManager.FLAG_SYSTEM)
                    wm.setBitmap(bitmap,  /* visibleCrop */
                        null,  /* allowBackup */
                        true, WallpaperManager.FLAG_LOCK)
                } else {
                    // Any other value is passed as the target flag unchanged.
                    wm.setBitmap(bitmap,  /* visibleCrop */
                        null,  /* allowBackup */
                        true, wallpaperType)
                }
                // Switches to the main thread so onApplied runs there.
                withContext(Dispatchers.Main) { onSuccess() }
            } catch (e: Exception) {
                LogManager.d("WallpaperManager", "apply failed: ${e.message}")
                withContext(Dispatchers.Main) { onError(e.message ?: "unknown") }
            }
        }
    }
}
