/*
 * Queries owned subscription purchases and reconciles the stored state with them. The first
 * purchase in the PURCHASED state wins: it is acknowledged in a separate coroutine if needed and
 * handed to markSubscribed. With no such purchase, an unsubscribed status overwrites the same
 * three "billing_prefs" keys and is published. A failed query only logs a warning and leaves
 * stored and published state unchanged.
 */
package app.billing

import android.content.Context
import app.analytics.EventTracker
import com.android.billing.SubscriptionStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.android.log.LogManager
import kotlinx.coroutines.launch

/**
 * Queries the subscription purchases: a purchased subscription restores the subscribed
 * state, otherwise an unsubscribed state is stored and published.
 */
internal suspend fun queryPurchasesTask(
    manager: BillingManager2,
    tracked: Boolean
) {
    val params = QueryPurchasesParams.newBuilder()
        .setProductType(BillingClient.ProductType.SUBS)
        .build()
    val result = manager.billingClient.queryPurchasesAsync(params)

    if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        // Purchases in any other state, such as pending, are skipped.
        val active = result.purchasesList.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        if (active != null) {
            if (!active.isAcknowledged) {
                // Launched separately, so markSubscribed does not wait for the acknowledgement.
                manager.scope.launch { acknowledgeOwnedPurchase(active, manager) }
            }
            // refreshSubscription passes false, so that path never records the restore event.
            if (tracked) {
                EventTracker.trackSimpleEvent("sub_restored")
            }
            // Falls back to the default product ID when the purchase lists no products.
            val pid = active.products.firstOrNull() ?: manager.defaultProductId
            manager.markSubscribed(active.purchaseToken, pid)
        } else {
            val status = SubscriptionStatus(false)
            manager.context.getSharedPreferences("billing_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("is_subscribed", status.isSubscribed)
                .putString("purchase_token", status.purchaseToken)
                .putLong("expiry_time", status.expiryTime)
                .apply()
            manager.publishStatus(status)
        }
    } else {
        LogManager.w("BillingClient", "queryPurchases failed: ${result.billingResult.debugMessage}")
    }
}
