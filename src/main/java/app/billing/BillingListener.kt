/*
 * Handles the billing client's purchase updates. A non-zero response code is only logged, except
 * that code 7 refreshes the subscription and unknown codes send a sub_error event. On success each
 * purchase is handled by its state: purchased ones are acknowledged in the manager's scope when
 * needed and mark the manager subscribed, while pending ones are only reported.
 */
package app.billing

import app.analytics.EventTracker
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.log.LogManager
import kotlinx.coroutines.launch

/**
 * The billing client's purchase callback for [billing]: the billing branch of CallbackDispatcher
 * (kind 6), which stays out of the build until its other branches compile.
 */
class BillingListener(private val billing: BillingManager2) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        LogManager.d("BillingClient", "purchasesUpdated: code=" + result.responseCode + " purchases=" + purchases?.size)
        val responseCode = result.responseCode
        // Play Billing response codes: 0 is OK, 1 is user cancelled, 7 is item already owned.
        if (responseCode != 0) {
            if (responseCode == 1) {
                LogManager.d("BillingClient", "User cancelled billing flow")
            } else if (responseCode == 7) {
                LogManager.d("BillingClient", "ITEM_ALREADY_OWNED — re-querying to restore subscription state")
                BillingManager2.refreshSubscription(billing)
            } else {
                LogManager.w("BillingClient", "Billing error: " + result.debugMessage)
                EventTracker.trackEventFull("sub_error", null, mapOf("error_code" to responseCode))
            }
        } else if (purchases != null) {
            for (purchase in purchases) {
                LogManager.d("BillingClient", "handlePurchase: state=" + purchase.purchaseState + " acknowledged=" + purchase.isAcknowledged + " products=" + purchase.products)
                val state = purchase.purchaseState
                // Purchase states: 1 is purchased and 2 is pending; any other state is logged
                // only.
                if (state != 1) {
                    if (state == 2) {
                        LogManager.d("BillingClient", "Purchase pending, not granting entitlement yet")
                        EventTracker.trackSimpleEvent("sub_pending")
                    } else {
                        LogManager.w("BillingClient", "handlePurchase: unspecified state=" + purchase.purchaseState)
                    }
                } else {
                    if (!purchase.isAcknowledged) {
                        // The acknowledgement is launched asynchronously, so markSubscribed below
                        // runs without waiting for it.
                        billing.scope.launch { acknowledgeOwnedPurchase(purchase, billing) }
                    }
                    EventTracker.trackSimpleEvent("sub_purchased")
                    // A purchase that lists no product id falls back to the manager's default
                    // product id.
                    val productId = purchase.products.firstOrNull() ?: billing.defaultProductId
                    billing.markSubscribed(purchase.purchaseToken, productId)
                }
            }
        }
    }
}
