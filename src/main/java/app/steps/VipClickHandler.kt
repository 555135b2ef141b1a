/*
 * Serves as both click listener and billing callback for VipFragment, with kind choosing the
 * action. Kinds 0 to 4 expect a clicked View and call into the fragment; any other kind expects
 * the Int result of launchBillingFlow. Kinds 2 and 3 do the same thing.
 */
package app.steps

import android.view.View
import android.widget.Toast
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R

class VipClickHandler(

	val fragment: VipFragment,
	val kind: Int,

	) : (Any?) -> Unit {
	override fun invoke(value: Any?) {
		when (kind) {
			0 -> {
				value as View
				fragment.purchaseSubscription("w2c_weekly_sub")
			}

			1 -> {
				value as View
				fragment.purchaseSubscription("w2c_monthly_sub")
			}

			2 -> {
				value as View
				fragment.openSubscriptionManagement()
			}

			3 -> {
				value as View
				fragment.openSubscriptionManagement()
			}

			4 -> {
				value as View
				fragment.overlaySuccess.visibility = View.GONE
				fragment.updateVipState()
			}

			else -> {
				// Billing flow result: the response code
				value as Int
				LogManager.d("VipFragment", "launchBillingFlow callback: responseCode=${value}")
				// Both buttons are re-enabled whatever the code, undoing the disable in
				// purchaseSubscription.
				fragment.btnWeekly.isEnabled = true
				fragment.btnMonthly.isEnabled = true
				// Only code 0 is treated as a started flow; setting isPurchasing makes the next
				// onResume check whether a subscription appeared.
				if (value == 0) {
					fragment.isPurchasing = true
					LogManager.d("VipFragment", "launchBillingFlow: flow started, isPurchasing=true")
				} else {
					Toast.makeText(fragment.requireContext(), R.string.vip_purchase_failed, Toast.LENGTH_SHORT)
						.show()
				}
			}
		}
	}
}
