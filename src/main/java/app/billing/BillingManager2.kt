/*
 * Wraps a Play Billing client set up for pending one-time purchases and keeps the app's
 * subscription state. markSubscribed writes the subscribed flag, token and expiry to
 * "billing_prefs", publishes the status, and, when a listener was given, launches verifyPurchase
 * with it. refreshSubscription starts queryPurchasesTask on the same scope, which ends in
 * markSubscribed or in storing and publishing an unsubscribed status. publishStatus calls
 * onStatusChanged directly on the main looper and otherwise launches notifySubscription on the
 * main dispatcher.
 */
package app.billing

import android.content.Context
import android.os.Looper
import app.dispatch.CallbackDispatcher
import app.server.SubscriptionStatus2
import com.android.billing.SubscriptionStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.log.LogManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Sifa:
 *  - kushikilia BillingClient
 *  - kuhifadhi default product ID
 *  - kupublish SubscriptionStatus
 *  - notifySubscribed -> SubscriptionStatus + SharedPreferences
 *  - refreshSubscription -> queryPurchases
 */
class BillingManager2 internal constructor(
    internal val context: Context,
    internal val defaultProductId: String,
    private val listener: (suspend (String, String) -> SubscriptionStatus2?)?,
    internal val onStatusChanged: (SubscriptionStatus) -> Unit
) {
    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope, so later
     * launches on it still run.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal val billingClient: BillingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()
        )
        .setListener(CallbackDispatcher(this, 6))
        .build()

    /**
     * Delivers the SubscriptionStatus to statusCallback on the main thread.
     */
    internal fun publishStatus(status: SubscriptionStatus) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onStatusChanged.invoke(status)
        } else {
            scope.launch(Dispatchers.Main) { notifySubscription(this@BillingManager2, status) }
        }
    }

    /**
     * Inatengeneza SubscriptionStatus, inapublisha, na inahifadhi prefs.
     */
    internal fun markSubscribed(purchaseToken: String, productId: String) {
        // Only the first 20 characters of the token reach the log; take returns the whole token
        // when it is shorter.
        val tokenPrefix = purchaseToken.take(20)
        // caller's method name, for the log
        val caller = Thread.currentThread().stackTrace.getOrNull(3)?.methodName
        LogManager.d("BillingClient", "notifySubscribed: pid=$productId token=${tokenPrefix}... caller=$caller")
        val status = SubscriptionStatus(true, purchaseToken)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // publishing is not held up by disk I/O.
        context.getSharedPreferences("billing_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("is_subscribed", status.isSubscribed)
            .putString("purchase_token", status.purchaseToken)
            .putLong("expiry_time", status.expiryTime)
            .apply()
        publishStatus(status)

        // Verification runs in its own coroutine, only when a listener exists, after the state is
        // already saved and published.
        listener?.let { scope.launch { verifyPurchase(it, productId, purchaseToken, this@BillingManager2) } }
    }

    companion object {
        @JvmStatic
        fun refreshSubscription(manager: BillingManager2) {
            manager.scope.launch { queryPurchasesTask(manager, false) }
        }
    }
}
