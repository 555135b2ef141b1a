/*
 * Keeps one billing wrapper, created by init, that connect, restorePurchases and launchBillingFlow
 * all need; each of them logs and returns early while no wrapper exists. init seeds cachedStatus
 * from shared preferences, and from then on the wrapper's status callback replaces the cache and
 * forwards the new status to the caller's onStatusChanged. isSubscribed reads only that cache, but
 * it may ask the wrapper to refresh (rate-limited) when expiry is near or has passed. destroy
 * cancels the wrapper's coroutine scope, ends the client connection and clears both references, so
 * init must run again before any further use.
 */
package com.android.billing

import app.analytics.EventTracker
import app.billing.BillingManager2
import ad.bridge.ProfileInstallerAdapter
import app.billing.queryPurchasesTask
import app.billing.querySubscription
import app.server.SubscriptionStatus2
import com.android.log.LogManager
import android.app.Activity
import android.content.Context
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Manages the Play subscription: connects the billing client, launches purchase
 * flows, restores purchases and caches the last known [SubscriptionStatus].
 */
object BillingManager {

    private const val TAG = "BillingManager"

    @Volatile private var appContext: Context? = null
    @Volatile private var wrapper: BillingManager2? = null
    @Volatile private var cachedStatus: SubscriptionStatus = SubscriptionStatus(false)
    @Volatile var weeklyProductId = ""
        private set
    @Volatile var monthlyProductId = ""
        private set
    /**
     * Shared by the expired path and the near-expiry path of isSubscribed, so together they
     * trigger at most one refresh per cooldown.
     */
    @Volatile private var lastExpiryQueryMs = 0L

    // Re-query at most once per cooldown; start re-querying a day before expiry.
    private const val EXPIRY_QUERY_COOLDOWN_MS = 60_000L
    /**
     * The last operand is a Long, so the product of 86,400,000 ms (one day) is a Long.
     */
    private const val EXPIRY_PROACTIVE_WINDOW_MS = 24 * 60 * 60 * 1000L

    /**
     * With the default onStatusChanged, updates still reach cachedStatus through
     * updateStatusAndNotify and are simply not forwarded.
     */
    fun init(context: Context, weeklyProductId: String, monthlyProductId: String = "", listener: (suspend (String, String) -> SubscriptionStatus2?)? = null, onStatusChanged: (SubscriptionStatus) -> Unit = {
        ignoreStatus(it)
    }) {
        val applicationContext = context.applicationContext
        appContext = applicationContext
        this.weeklyProductId = weeklyProductId
        this.monthlyProductId = monthlyProductId

        val prefs = applicationContext!!
            .getSharedPreferences("billing_prefs", Context.MODE_PRIVATE)
        // A missing key gives an unsubscribed status with an empty token and zero expiry.
        cachedStatus = SubscriptionStatus(
            isSubscribed = prefs.getBoolean("is_subscribed", false),
            purchaseToken = prefs.getString("purchase_token", "") ?: "",
            expiryTime = prefs.getLong("expiry_time", 0L),
        )
        // Only the weekly id is handed to the wrapper; the monthly id is kept in the public
        // property alone.
        wrapper = BillingManager2(
            applicationContext, weeklyProductId, listener,
        ) { status -> updateStatusAndNotify(onStatusChanged, status) }
        LogManager.d(
            "BillingManager",
            "init: productId=$weeklyProductId cached=${cachedStatus.isSubscribed}",
        )
    }

    fun connect() {
        val w = wrapper ?: run {
            LogManager.w("BillingManager", "connect() called before init()")
            return
        }
        // A ready client is refreshed directly; otherwise a connection is started, with the
        // adapter built around the same wrapper as its listener.
        if (w.billingClient.isReady()) {
            BillingManager2.refreshSubscription(w)
        } else {
            w.billingClient.startConnection(ProfileInstallerAdapter(w))
        }
    }

    /**
     * Afterwards every wrapper-dependent method hits its early-return branch until init is called
     * again.
     */
    fun destroy() {
        wrapper?.apply {
            scope.cancel()
            billingClient.endConnection()
        }
        wrapper = null
        appContext = null
    }

    fun getStatus(): SubscriptionStatus {
        return cachedStatus
    }

    fun isSubscribed(): Boolean {
        val status = cachedStatus
        // A false flag is final here, so no refresh is ever triggered for an unsubscribed cache.
        if (!status.isSubscribed) return false

        val expiry = status.expiryTime
        val now = System.currentTimeMillis()
        // An expiryTime of zero means no expiry is known, and the cached flag is trusted as is.
        if (expiry > 0) {
            if (now > expiry) {
                // Once expired, the result is false whether or not the cooldown allows a refresh;
                // only the refresh itself is rate-limited.
                if (now - lastExpiryQueryMs > EXPIRY_QUERY_COOLDOWN_MS) {
                    lastExpiryQueryMs = now
                    LogManager.d(
                        "BillingManager",
                        "isSubscribed: locally expired at $expiry, re-querying to check renewal",
                    )
                    wrapper?.let { BillingManager2.refreshSubscription(it) }
                    return false
                }
                return false
            }
            val remaining = expiry - now
            // Example: 5 hours left is 18,000,000 ms, which is under 86,400,000, so a refresh
            // starts if the last one was over 60 s ago; true is still returned.
            if (remaining < EXPIRY_PROACTIVE_WINDOW_MS && now - lastExpiryQueryMs > EXPIRY_QUERY_COOLDOWN_MS) {
                lastExpiryQueryMs = now
                LogManager.d(
                    "BillingManager",
                    "isSubscribed: expiry approaching (${remaining / 3_600_000}h), proactive re-query",
                )
                wrapper?.let { BillingManager2.refreshSubscription(it) }
            }
        }
        return true
    }

    fun restorePurchases() {
        val w = wrapper ?: run {
            LogManager.e("BillingManager", "restorePurchases called before init()")
            return
        }
        // Runs on the wrapper's scope, so this returns at once and the log below fires before the
        // query completes.
        w.scope.launch { queryPurchasesTask(w, true) }
        LogManager.d("BillingManager", "restorePurchases triggered")
    }

    fun launchBillingFlow(activity: Activity, productId: String, onResult: (Int) -> Unit = { ignoreFlowResult(it) }) {
        val w = wrapper ?: run {
            LogManager.e("BillingManager", "launchBillingFlow called before init()")
            return
        }
        // The client is not reconnected here; the caller gets -1 and a sub_error event with the
        // same code.
        if (!w.billingClient.isReady()) {
            LogManager.w("BillingClient", "BillingClient not ready")
            EventTracker.trackEventFull("sub_error", null, mapOf("error_code" to -1))
            onResult(-1)
            return
        }
        // A blank id, such as an empty weeklyProductId from the overload below, falls back to the
        // wrapper's defaultProductId.
        val pid = if (productId.isBlank()) w.defaultProductId else productId
        EventTracker.trackSimpleEvent("sub_flow_started")
        w.scope.launch {
            querySubscription(pid, w, onResult, activity)
        }
    }

    fun launchBillingFlow(activity: Activity, onResult: (Int) -> Unit = { ignoreSubFlowResult(it) }) {
        launchBillingFlow(activity, weeklyProductId, onResult)
    }

    private fun updateStatusAndNotify(
        onStatusChanged: (SubscriptionStatus) -> Unit,
        status: SubscriptionStatus,
    ) {
        // The cache is set before the callback, so getStatus inside onStatusChanged already
        // returns the new status.
        cachedStatus = status
        onStatusChanged(status)
    }

    private fun ignoreFlowResult(@Suppress("UNUSED_PARAMETER") code: Int) {
        // Default no-op callback for [launchBillingFlow]; intentionally ignores result.
    }

    private fun ignoreSubFlowResult(@Suppress("UNUSED_PARAMETER") code: Int) {
        // Default no-op callback for the weekly convenience overload.
    }

    private fun ignoreStatus(@Suppress("UNUSED_PARAMETER") status: SubscriptionStatus) {
        // Default no-op callback for [init]; silently discards status updates.
    }
}
