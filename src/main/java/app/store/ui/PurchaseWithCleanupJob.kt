/*
 * Runs PurchaseWallpaperJob under NonCancellable, so cancelling the caller's scope cannot stop it
 * between the coin deduction and its refund.
 */
package app.store.ui

import com.dallavik.store.WallpaperPreviewActivity
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class PurchaseWithCleanupJob(private val activity: WallpaperPreviewActivity) {
    suspend fun run() {
        withContext(NonCancellable) {
            PurchaseWallpaperJob(activity).run()
        }
    }
}
