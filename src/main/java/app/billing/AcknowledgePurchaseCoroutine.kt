/*
 * Acknowledges a purchase through the Play Billing coroutine extension, using only its purchase
 * token, and just logs the outcome: a success logs the first 20 token characters, a failure logs
 * the debug message, and nothing is thrown or returned to the caller.
 */
package app.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.android.log.LogManager

suspend fun acknowledgeOwnedPurchase(
    purchase: Purchase,
    billing: BillingManager2
) {
    val ack = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchase.purchaseToken)
        .build()
    // Suspends until the billing client answers.
    val ackResult = billing.billingClient.acknowledgePurchase(ack)
    if (ackResult.responseCode == BillingClient.BillingResponseCode.OK) {
        LogManager.d(
            "BillingClient",
            "Purchase acknowledged: ${
                purchase.purchaseToken.take(20)
            }..."
        )
    } else {
        LogManager.w(
            "BillingClient",
            "Acknowledge failed: ${ackResult.debugMessage}"
        )
    }
}
