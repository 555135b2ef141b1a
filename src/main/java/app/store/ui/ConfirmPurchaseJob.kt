/*
 * Runs the purchase call for the free branch of PreviewClickListener through safeApiCall. Success
 * marks the product owned and loads the image, an Error clears loading and shows the failure
 * toast, and any other result only clears loading.
 */
package app.store.ui

import com.dallavik.store.WallpaperPreviewActivity

class ConfirmPurchaseJob(private val activity: WallpaperPreviewActivity) {

    suspend fun run() {
        val productId = activity.productId
        val result = com.android.network.NetworkResult.safeApiCall {
            purchaseWallpaper(productId)
        }

        when (result) {
            is com.android.network.NetworkResult.Success -> {
                activity.isOwned = true
                activity.loadImage()
            }
            is com.android.network.NetworkResult.Error -> {
                activity.setLoading(false)
                android.widget.Toast.makeText(
                    activity,
                    com.dallavik.store.R.string.bg_purchase_failed,
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                activity.setLoading(false)
            }
        }
    }
}
