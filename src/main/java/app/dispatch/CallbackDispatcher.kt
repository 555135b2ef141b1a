/*
 * Every override first casts target to the type its callback needs, then either calls a static
 * helper or runs its own logic. A dispatcher built with the wrong target therefore fails with
 * ClassCastException only when that callback fires. Both fields are fixed at construction, so
 * calls share no other state. The only methods with logic of their own are the SQLite factory, the
 * attribution handler (which keeps a flag in SharedPreferences across launches) and the billing
 * update handler.
 */
package app.dispatch

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.analytics.EventTracker
import app.billing.acknowledgeOwnedPurchase
import app.billing.BillingManager2
import app.tracking.AdjustManager
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.android.alarm.ReminderTabFragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.heartrate.BloodOxygenTabFragment
import com.android.log.LogManager
import com.applovin.impl.j5_2
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.search.SearchBar
import com.hs.steps.MyApplication
import com.inmobi.media.B1_2
import com.mbridge.msdk.config.component.vc.VCCpt
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.services.core.webview.WebView
import com.dallavik.feedback.QAActivity
import kotlinx.coroutines.launch

/**
 * One object standing in for many single-method callbacks. Where several callers share a method,
 * [kind] picks the behaviour; [target] is the object the callback acts on.
 */
class CallbackDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : CallbackToFutureAdapter.Resolver<Any?>,
    OnAttributionChangedListener,
    com.vungle.ads.internal.ui.view.b_2,
    L2.e_2,
    t8.e_2,
    PurchasesUpdatedListener,
    I.a_2,
    s.a_2,
    U6.s_2,
    SupportSQLiteOpenHelper.Factory,
    ActivityResultCallback<Any?>,
    OnSuccessListener<Any?>,
    com.applovin.impl.sdk.d_2.b_2,
    com.mbridge.msdk.config.activity.backdispatcher.b_2,
    OnApplyWindowInsetsListener,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    com.mbridge.msdk.config.component.info.provider.listener.a_2,
    r2.d_2 {

    override fun a() {
        VCCpt.g(target as VCCpt)
    }

    /**
     * Kind 8 and kind 17 forward value through a call. Kind 5 and every unlisted kind return value
     * unchanged after casts, which throw ClassCastException if value or target has another type.
     */
    override fun apply_2(value: Any?): Any? = when (kind) {
        5 -> {
            val info = value as Q6.r_2
            target as Q6.l_2
            info
        }

        8 -> (target as C0.e_2).invoke(value) as S.d_2

        17 -> com.applovin.impl.sdk.ad.b_2.r(target as com.applovin.impl.sdk.ad.d_2, value as j5_2)

        else -> {
            val options = value as f3.o_2
            target as f3.h_2
            options
        }
    }

    override fun a(x: Float, y: Float) {
        com.vungle.ads.internal.ui.view.n_2.a(target as com.vungle.ads.internal.ui.view.n_2, x, y)
    }

    override fun a(event: com.applovin.impl.sdk.d_2.a_2) {
        com.applovin.impl.sdk.e_2.d(target as com.applovin.impl.sdk.e_2, event)
    }

    override fun a(params: Map<*, *>?) {
        com.mbridge.msdk.config.component.info.provider.a_2.a(
            target as com.mbridge.msdk.config.component.info.provider.a_2,
            params
        )
    }

    override fun apply(value: Any?): y8.r_2 = (target as C0.e_2).invoke(value) as y8.r_2

    /**
     * Multiplies time by settings.f, divides by 1_000_000, then passes the result to r2.u_2.i with
     * bounds 0 and settings.k minus 1. For example, time 2_000_000 with f 30 gives 60, and k 100
     * gives bounds 0 and 99. The multiplication comes first, so a product past Long range wraps
     * before dividing.
     */
    override fun a(time: Long): Long {
        val settings = target as I6.q_2
        val g: Long = (time * settings.f) / 1_000_000L
        val k: Long = settings.k - 1L
        return r2.u_2.i(g, 0L, k)
    }

    override fun accept(value: Any?) {
        val item = value as i3.b_2
        (target as u8.F_2).a(item)
    }

    /**
     * The returned string is the tag CallbackToFutureAdapter shows in the future's toString. The
     * future resolves only when code holding the stored completer later calls it.
     */
    override fun attachCompleter(
        completer: CallbackToFutureAdapter.Completer<Any?>
    ): Any? = when (kind) {
        0 -> {
            val closeFuture = target as N.l_2
            closeFuture.k = completer
            "SurfaceOutputImpl close future complete"
        }

        else -> {
            val textureInfo = target as T.q_2
            textureInfo.k.set(completer)
            "textureViewImpl_waitForNextFrame"
        }
    }

    /**
     * Returns 1 when candidate.c(subject) is true, 0 when false and -1 when it throws U6.q_2; any
     * other exception reaches the caller.
     */
    override fun b(
        value: Any?
    ): Int {
        val subject = target as D6.U
        val candidate = value as U6.k
        return try {
            if (candidate.c(subject)) 1 else 0
        } catch (e: U6.q_2) {
            -1
        }
    }

    override fun create(
        configuration: SupportSQLiteOpenHelper.Configuration
    ): SupportSQLiteOpenHelper {
        val context: Context = target as Context
        val callback = configuration.callback
        val name = configuration.name
        // A null or empty name throws IllegalArgumentException, so a configuration with no name
        // cannot use this factory.
        return if (name != null && name.length != 0) {
            H3.h_2(context, name, callback, true, true)
        } else {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
    }

    /**
     * Each branch casts result to its handler's type: a Map for kind 12, a Boolean for kind 14 and
     * an ActivityResult for the rest. Any unlisted kind goes to VastActivity.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            12 -> QAActivity.onPermissionResult(target as QAActivity, result as Map<*, *>?)
            14 -> ReminderTabFragment.onNotifPermissionResult(target as ReminderTabFragment, result as Boolean?)
            16 -> BloodOxygenTabFragment.onMeasureResult(target as BloodOxygenTabFragment, result as ActivityResult?)
            20 -> MraidActivity.a(target as MraidActivity, result as ActivityResult?)
            else -> VastActivity.a(target as VastActivity, result as ActivityResult?)
        }
    }

    // The first attribution is stored as the install attribution; later ones are stored
    // as reattribution and handed to the listener.
    override fun onAttributionChanged(attribution: AdjustAttribution) {
        val application: MyApplication = target as MyApplication
        val context: Context = application.applicationContext
        val prefs: SharedPreferences = context.getSharedPreferences("adjust_install_attribution", 0)
        val saved: Boolean = prefs.getBoolean("saved", false)
        if (!saved) {
            AdjustManager.saveInstallAttribution(context, "adjust_install_attribution", attribution)
            val editor: SharedPreferences.Editor = prefs.edit()
            // The flag is set only after the first attribution is stored, so only the first
            // callback on a device takes this branch. apply() updates the in-memory preferences at
            // once, so a later callback sees the flag even before the disk write completes.
            editor.putBoolean("saved", true)
            editor.apply()
        } else {
            AdjustManager.saveInstallAttribution(context, "adjust_reattribution", attribution)
            val listener = AdjustManager.analyticsListener
            if (listener != null) {
                // The listener gets the value read back from storage, not the argument; with no
                // listener the reattribution is only stored.
                listener.invoke(AdjustManager.readInstallAttribution(context, "adjust_reattribution"))
            }
        }
    }

    override fun onPurchasesUpdated(
        result: BillingResult, purchases: MutableList<Purchase>?
    ) {
        val billing = target as BillingManager2
        LogManager.d(
            "BillingClient",
            "purchasesUpdated: code=" + result.getResponseCode() + " purchases=" + purchases?.size
        )
        // Play Billing codes: 0 is OK, 1 is user cancelled and 7 is item already owned, which
        // re-queries through refreshSubscription. Every other code is logged and sent as a
        // sub_error event.
        val responseCode: Int = result.getResponseCode()
        if (responseCode != 0) {
            if (responseCode == 1) {
                LogManager.d("BillingClient", "User cancelled billing flow")
            } else if (responseCode == 7) {
                LogManager.d(
                    "BillingClient",
                    "ITEM_ALREADY_OWNED — re-querying to restore subscription state"
                )
                BillingManager2.refreshSubscription(billing)
            } else {
                val errorCode: Int = result.getResponseCode()
                val debugMessage: String = result.getDebugMessage()
                LogManager.w("BillingClient", "Billing error: $debugMessage")
                EventTracker.trackEventFull(
                    "sub_error",
                    null,
                    mapOf(
                        "error_code" to errorCode
                    )
                )
            }
        } else if (purchases != null) {
            // An OK result with a null list does nothing. Each purchase is handled separately, so
            // a pending one does not block a later purchased one.
            val iterator = purchases.iterator()
            while (iterator.hasNext()) {
                val purchase: Purchase = iterator.next()
                LogManager.d(
                    "BillingClient",
                    "handlePurchase: state=" + purchase.getPurchaseState() + " acknowledged=" + purchase.isAcknowledged() + " products=" + purchase.getProducts()
                )
                val state: Int = purchase.getPurchaseState()
                // In the billing library, state 1 is PURCHASED and 2 is PENDING. Pending grants
                // nothing, and any other state, such as 0, is only logged.
                if (state != 1) {
                    if (state == 2) {
                        LogManager.d("BillingClient", "Purchase pending, not granting entitlement yet")
                        EventTracker.trackSimpleEvent("sub_pending")
                    } else {
                        LogManager.w(
                            "BillingClient",
                            "handlePurchase: unspecified state=" + purchase.getPurchaseState()
                        )
                    }
                } else {
                    if (!purchase.isAcknowledged()) {
                        // Acknowledgement runs as an un-awaited coroutine on billing.scope, so
                        // markSubscribed runs at once, whatever the acknowledgement later returns.
                        billing.scope.launch { acknowledgeOwnedPurchase(purchase, billing) }
                    }
                    EventTracker.trackSimpleEvent("sub_purchased")
                    val products: List<String> = purchase.getProducts()
                    val product: String? = products.firstOrNull()
                    // Uses the purchase's first product, or billing.defaultProductId when the list
                    // is empty.
                    val productId: String = if (product != null) product else billing.defaultProductId
                    val token: String = purchase.getPurchaseToken()
                    billing.markSubscribed(token, productId)
                }
            }
        }
    }

    override fun onSuccess(
        value: Any?
    ) {
        B1_2.a(target as Q4.b_2, value)
    }

    override fun onTouchExplorationStateChanged(
        enabled: Boolean
    ) {
        val searchBar: SearchBar = target as SearchBar
        // Follows the accessibility state on every change: the bar is focusable in touch mode only
        // while touch exploration is on.
        searchBar.setFocusableInTouchMode(enabled)
    }

    override fun onApplyWindowInsets(
        view: View, insets: WindowInsetsCompat
    ): WindowInsetsCompat = when (kind) {
        // Kind 22 routes to AndroidWebViewContainer and every other kind to WebView; their
        // returned insets are passed back unchanged.
        22 -> AndroidWebViewContainer.b(target as AndroidWebViewContainer, view, insets)

        else -> WebView.a(target as WebView, view, insets)
    }
}
