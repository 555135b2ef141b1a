/*
 * Acts as a click callback for store items and picks its behaviour by kind: any kind other than 0
 * opens a preview of the wallpaper product, and kind 0 buys the auto-move item. The auto-move path
 * first checks the balance from ActionBase, then calls the config's purchase and reports the
 * outcome by toast. On success it records the spend, logs an analytics event, refreshes the
 * product list and notifies ActionBase.
 */
package app.store.ui

import android.widget.Toast
import app.analytics.EventTracker
import app.reward2.RewardManager
import app.store.model.StoreProduct
import com.dallavik.store.R
import com.dallavik.store.StoreActivity
import com.dallavik.store.api.WallpaperProduct
import purchase.PurchaseResult

class StoreClickHandler(
  private val activity: StoreActivity,
  private val kind: Int
): (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    when(kind) {
      1 -> StoreActivity.openPreview(activity, p1 as WallpaperProduct)
      0 -> {
        p1 as StoreProduct
        val config = ActionBase.autoMoveConfig
        // The provider's value is converted with toInt() before it is compared with the price.
        val balance = ActionBase.balanceProvider().toInt()

        when {
          // This is checked before purchase, so a short balance fails locally with an analytics
          // event and a toast; e.g. balance 40 against price 50 stops here.
          balance < config.price -> {
            EventTracker.trackEventFull(
              "store_purchase_fail",
              null,
              mapOf(
                "product_id" to "auto_move",
                "reason" to "insufficient_balance"
              )
            )
            Toast.makeText(activity, R.string.store_insufficient_balance, Toast.LENGTH_SHORT).show()
          }
          else -> {
            // Even after the local check, purchase can return INSUFFICIENT_BALANCE, and that
            // branch only shows a toast with no failure event.
            when(config.purchase(activity)) {
              PurchaseResult.SUCCESS -> {
                // Records the spend as a negative price, and the returned value is logged as
                // the new coin balance. This local shadows the balance read above.
                val balance = RewardManager.recordRewardAsync(
                  "AUTO_MOVE", -config.price, 0.0, null, "auto_move",
                  "SPEND"
                )
                EventTracker.trackEventFull(
                  "store_purchase",
                  null,
                  mapOf(
                    "product_id" to "auto_move",
                    "coin_amount" to -config.price,
                    "coin_balance" to balance
                  )
                )
                Toast.makeText(activity, R.string.store_purchase_success, Toast.LENGTH_SHORT).show()
                // force re-evaluation
                activity.productAdapter.notifyDataSetChanged()
                ActionBase.onAutoMovePurchased()
              }
              PurchaseResult.ALREADY_ACTIVE -> {
                Toast.makeText(activity, R.string.store_already_active, Toast.LENGTH_SHORT).show()
              }
              PurchaseResult.INSUFFICIENT_BALANCE -> {
                Toast.makeText(activity, R.string.store_insufficient_balance, Toast.LENGTH_SHORT).show()
              }
            }
          }
        }
      }
      else -> StoreActivity.openPreview(activity, p1 as WallpaperProduct)
    }
  }
}
