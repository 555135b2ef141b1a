/*
 * Turns an index into one VipActivity action: buying either subscription, opening subscription
 * management, dismissing the success overlay, or handling the billing launch result.
 */
package app.steps.ui

import android.view.View
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.VipActivity

// Indices 0-4 handle button clicks; any other index handles the billing flow result code.
class VipClickListener(private val activity: VipActivity, private val index: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (index) {
            0 -> activity.purchaseSubscription("w2c_weekly_sub")
            1 -> activity.purchaseSubscription("w2c_monthly_sub")
            2 -> activity.openSubscriptionManagement()
            3 -> activity.openSubscriptionManagement()
            4 -> { activity.successOverlay.visibility = View.GONE; activity.updateSubscriptionUi() }
            else -> {
                // Only this branch reads the argument, and it must be an Int, or the cast throws
                // ClassCastException.
                val responseCode = o as Int
                LogManager.d("VipActivity", "launchBillingFlow callback: responseCode=$responseCode isPurchasing=${activity.isPurchasing}")
                // Both purchase buttons are re-enabled whatever the result code, so they stay
                // usable after a failed launch.
                activity.weeklyButton.isEnabled = true
                activity.monthlyButton.isEnabled = true
                // isPurchasing is set only on OK; any other code leaves it unchanged and shows the
                // failure toast.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    activity.isPurchasing = true
                    LogManager.d("VipActivity", "launchBillingFlow: flow started, isPurchasing=true")
                } else {
                    Toast.makeText(activity, R.string.vip_purchase_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
