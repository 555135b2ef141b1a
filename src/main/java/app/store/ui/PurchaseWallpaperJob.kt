/*
 * Buys a paid wallpaper with coins. It first records the price as a SPEND through RewardManager,
 * then calls purchaseWallpaper and settles by result. Success logs store_purchase and marks the
 * product owned. An Error records the same amount back as EARN and logs store_purchase_fail with
 * the error message. Each branch touches the screen only while the activity is neither finishing
 * nor destroyed.
 */
package app.store.ui

import com.dallavik.store.WallpaperPreviewActivity

class PurchaseWallpaperJob(
    private val activity: WallpaperPreviewActivity
) {
    suspend fun run() {
        // Step 1: Deduct coin optimistically
        app.reward2.RewardManager.recordRewardAsync(
            source = "WALLPAPER_PURCHASE",
            amount = -activity.actualPrice,
            adValue = 0.0,
            relatedId = null,
            description = "background_purchase",
            type = "SPEND"
        )

        // Step 2: Call purchase API
        val productId = activity.productId
        // The coins are already deducted at this point. With a price of 50 the job records -50,
        // and an Error adds +50 back, leaving a net change of 0.
        val result = com.android.network.NetworkResult.safeApiCall {
            purchaseWallpaper(productId)
        }

        when (result) {
            is com.android.network.NetworkResult.Success -> {
                // Purchase success
                app.analytics.EventTracker.trackEventFull(
                    "store_purchase", null,
                    mapOf(
                        Pair("product_id", activity.productId),
                        Pair("coin_amount", -activity.actualPrice),
                        Pair("coin_balance", ActionBase.balanceProvider.invoke())
                    )
                )
                // isOwned is set regardless of the lifecycle check; only loadImage is skipped for
                // a finishing or destroyed activity.
                activity.isOwned = true
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.loadImage()
                }

            }
            is com.android.network.NetworkResult.Error -> {
                // Rollback coin
                app.reward2.RewardManager.recordRewardAsync(
                    source = "WALLPAPER_PURCHASE",
                    amount = activity.actualPrice,
                    adValue = 0.0,
                    relatedId = null,
                    description = "background_purchase",
                    type = "EARN"
                )
                app.analytics.EventTracker.trackEventFull(
                    "store_purchase_fail", null,
                    mapOf(
                        Pair("product_id", activity.productId),
                        Pair("reason", result.message)
                    )
                )
                // Run through PurchaseWithCleanupJob under NonCancellable, this job can outlive
                // the screen, so UI calls here and in the other branches are guarded.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.setLoading(false)
                    android.widget.Toast.makeText(
                        activity,
                        com.dallavik.store.R.string.bg_purchase_failed,
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
                // Any other result only clears the loading state
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.setLoading(false)
                }
            }
        }
    }
}
