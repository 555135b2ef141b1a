/*
 * Handles taps on the preview screen. An owned wallpaper goes straight to loadImage, a free one
 * runs ConfirmPurchaseJob in the activity's lifecycle scope, and a paid one is checked against the
 * coin balance before PurchaseWithCleanupJob runs. That job keeps going even if the scope is
 * cancelled.
 */
package app.store.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import com.dallavik.store.WallpaperPreviewActivity
import kotlinx.coroutines.launch

class PreviewClickListener(
    private val activity: WallpaperPreviewActivity,
    private val mode: Int // 0 = close, otherwise buy or apply
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                // Ownership is checked before the free flag, so an owned wallpaper never starts
                // another purchase call.
                if (activity.isOwned) {
                    activity.loadImage()
                } else if (activity.isFree) {
                    activity.setLoading(true)
                    activity.lifecycleScope.launch {
                        ConfirmPurchaseJob(activity).run()
                    }
                } else {
                    // A balance equal to the price is enough: with a balance of 50 and a price of
                    // 50 the purchase runs, while a balance of 49 logs insufficient_balance and
                    // shows the toast.
                    val balance = ActionBase.balanceProvider.invoke().toInt()
                    if (balance < activity.actualPrice) {
                        EventTracker.trackEventFull(
                            "store_purchase_fail", null,
                            mapOf(
                                Pair("product_id", activity.productId),
                                Pair("reason", "insufficient_balance")
                            )
                        )
                        android.widget.Toast.makeText(
                            activity,
                            com.dallavik.store.R.string.store_insufficient_balance,
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Loading is shown before the job starts, and the purchase job clears it
                        // on any failure.
                        activity.setLoading(true)
                        activity.lifecycleScope.launch {
                            PurchaseWithCleanupJob(activity).run()
                        }
                    }
                }
            }
        }
    }
}
