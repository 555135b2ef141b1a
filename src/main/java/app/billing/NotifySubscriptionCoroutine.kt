/*
 * Passes a status straight to the manager's status-change callback on the calling thread.
 */
package app.billing

import com.android.billing.SubscriptionStatus

fun notifySubscription(
    billing: BillingManager2,
    status: SubscriptionStatus
) {
    billing.onStatusChanged.invoke(status)
}
