/*
 * Applies a server check of a purchase token to the stored and published subscription state. The
 * supplied suspend listener does the check, and an exception or a null result leaves everything
 * unchanged. A rejected token clears the entitlement, while a valid one with a positive expiry
 * records the token and expiry. Each change is written to the billing_prefs SharedPreferences
 * before billing.publishStatus broadcasts it.
 */
package app.billing

import android.content.Context
import app.server.SubscriptionStatus2
import com.android.billing.SubscriptionStatus
import com.android.log.LogManager

suspend fun verifyPurchase(
    listener: suspend (String, String) -> SubscriptionStatus2?,
    productId: String,
    token: String,
    billing: BillingManager2
) {
    // runCatching turns a thrown check into null, so a failure and a missing answer are handled
    // alike.
    val validation =
        runCatching { listener.invoke(productId, token) }
            .onFailure {
                LogManager.w(
                    "BillingClient", "Server verify threw: ${it.message}"
                )
            }.getOrNull()
    LogManager.d(
        "BillingClient",
        "Server verify result for ${token.take(20)}...: $validation"
    )

    if (validation == null) {
        return
    }
    val context = billing.context
    // Rejection writes a non-subscribed status to the same preference keys, so the next read sees
    // no entitlement.
    if (!validation.valid) {
        LogManager.w(
            "BillingClient", "Server rejected purchase token — revoking entitlement"
        )
        val revoked = SubscriptionStatus(isSubscribed = false)
        context.getSharedPreferences("billing_prefs", Context.MODE_PRIVATE).edit().apply {
            putBoolean("is_subscribed", revoked.isSubscribed)
            putString("purchase_token", revoked.purchaseToken)
            putLong("expiry_time", revoked.expiryTime)
            apply()
        }
        billing.publishStatus(revoked)
        return
    }

    val expiry = validation.expiryTime
    // A valid answer without a positive expiry, for example 0, changes nothing: nothing is stored
    // and nothing is published.
    if (expiry <= 0) return

    val updated = SubscriptionStatus(isSubscribed = true, purchaseToken = token, expiryTime = expiry)
    context.getSharedPreferences("billing_prefs", Context.MODE_PRIVATE).edit().apply {
        putBoolean("is_subscribed", updated.isSubscribed)
        putString("purchase_token", updated.purchaseToken)
        putLong("expiry_time", updated.expiryTime)
        apply()
    }
    billing.publishStatus(updated)
    LogManager.d("BillingClient", "expiryTime updated: $expiry")
}
