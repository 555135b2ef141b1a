/*
 * Bundles several small callbacks into one function object. The constructor stores up to three
 * captured values and a kind. invoke casts those values, and its single argument, to the types
 * that kind expects. Kind 0 reacts to subscription updates: it records a fixed amount in revenue
 * preferences when a subscription is new or renewed, and it switches the theme. Kind 1 saves a
 * daily goal from a dialog. Kinds 2 to 5 forward to other handlers, and kind 6 turns an
 * HttpURLConnection into a response object. If the stored values don't match the kind, the call
 * fails with a ClassCastException.
 */
package app.invite

import app.ads.AdRevenue
import android.app.Dialog
import android.content.Context
import android.view.View
import app.analytics.EventTracker
import com.android.alarm.ReminderActivity
import com.android.alarm.ReminderTabFragment
import com.android.billing.SubscriptionStatus
import com.android.core.theme.ThemeManager
import com.android.log.LogManager
import com.hs.steps.MyApplication
import com.hs.steps.activity.DailyGoalSettingsActivity
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Aa_2
import com.inmobi.media.Jc
import com.inmobi.media.de
import io.ktor.utils.io.s_2
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import xa.n_2
import xa.u_2

/**
 * first, second and third have no fixed meaning; each branch of invoke decides their types, so a
 * constructor must store them in the order that branch reads them.
 */
class ActionTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    /**
     * Stores ref as first and dialog as second, the order in which kinds 4 and 5 read them back.
     */
    constructor(dialog: Dialog, ref: Ref.ObjectRef<*>, value: Any?, kind: Int) : this(ref, dialog, value, kind)

    /**
     * Always builds kind 6; source is not stored, and date becomes third, where the response
     * branch reads it.
     */
    constructor(
        callContext: CoroutineContext,
        request: ta.d_2,
        source: Aa.c_2,
        date: Ea.d_2
    ) : this(callContext, request, date, 6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?): Any? {
        return when (kind) {
            0 -> {
                val subscriptionStatus = a as SubscriptionStatus
                val lastSubscribed = first as Ref.ObjectRef<Boolean?>
                // A null element means no status has been seen yet, so the incoming value stands
                // in as the previous state; with lastToken also null, a first subscribed status
                // records nothing. Example: a first call subscribed with token A records nothing,
                // and a later subscribed call with token B counts as renewed.
                val currentIsSubscribed = lastSubscribed.element ?: subscriptionStatus.isSubscribed
                val lastToken = second as Ref.ObjectRef<String?>
                val app: Context = third as MyApplication
                if (subscriptionStatus.isSubscribed) {
                    val isTokenChanged = currentIsSubscribed &&
                            lastToken.element != null &&
                            subscriptionStatus.purchaseToken.isNotEmpty() &&
                            subscriptionStatus.purchaseToken != lastToken.element
                    // Revenue is added on a switch from unsubscribed to subscribed, or when an
                    // active subscription arrives with a different non-empty token.
                    if (!currentIsSubscribed || isTokenChanged) {
                        val costUsd = 1.4925
                        val prefs = app.getSharedPreferences("ad_revenue_prefs", 0)
                        // Amounts are kept as raw double bits in Long entries; a missing total
                        // reads as 0L, whose bits are 0.0.
                        val newTotal = java.lang.Double.longBitsToDouble(prefs.getLong("total_revenue", 0L)) + costUsd
                        val availableRevenueBits = app.getSharedPreferences("ad_revenue_prefs", 0)
                            .getLong("available_revenue", -1L)
                        // -1L marks a missing available_revenue entry, which then starts from the
                        // total read before this increment. Example: total 3.0 and no available
                        // entry give total 4.4925 and available 4.4925; total 3.0 with available
                        // 1.0 give 4.4925 and 2.4925.
                        val currentAvailable = if (availableRevenueBits == -1L) {
                            java.lang.Double.longBitsToDouble(
                                app.getSharedPreferences("ad_revenue_prefs", 0).getLong("total_revenue", 0L)
                            )
                        } else {
                            java.lang.Double.longBitsToDouble(availableRevenueBits)
                        }
                        val newAvailable = currentAvailable + costUsd
                        val p = prefs.edit()
                        p.putLong("total_revenue", java.lang.Double.doubleToLongBits(newTotal))
                        p.putLong("available_revenue", java.lang.Double.doubleToLongBits(newAvailable))
                        p.apply()
                        LogManager.d("AdRevenue", "recordSubscription: +$" + String.format("%.4f", costUsd) + " total=$" + String.format("%.4f", newTotal) + " available=$" + String.format("%.4f", newAvailable))
                        // The callback is optional and receives the new total, not the increment.
                        AdRevenue.onRevenueAdded?.invoke(newTotal)
                    }
                }
                lastSubscribed.element = subscriptionStatus.isSubscribed
                // An empty token keeps the last known one, so later calls still compare against
                // it.
                lastToken.element = subscriptionStatus.purchaseToken.takeIf { it.isNotEmpty() } ?: lastToken.element
                // The theme step runs on every update, whether or not revenue was recorded, and
                // the gold theme is only applied when it isn't already active.
                if (subscriptionStatus.isSubscribed) {
                    if (!ThemeManager.isVipGoldTheme()) {
                        ThemeManager.applyVipGoldTheme(app)
                    }
                } else {
                    ThemeManager.revertVipGoldTheme(app)
                }
                Unit
            }
            1 -> {
                val activity = first as DailyGoalSettingsActivity
                val goal = second as Ref.IntRef
                val dialog = third as Dialog
                a as View
                val editor = activity.prefs.prefs.edit()
                // The goal is persisted before refreshGoalValues(), so the screen reads the new value.
                editor.putInt("dailyGoal2", goal.element)
                editor.apply()
                // The event is sent only when the activity's shared dirtyFlag is set; the goal is
                // saved either way.
                if (DailyGoalSettingsActivity.dirtyFlag) {
                    EventTracker.trackEventFull("step_goal_changed", null, mapOf("goal_steps" to goal.element))
                }
                activity.refreshGoalValues()
                dialog.dismiss()
                Unit
            }
            2 -> {
                // Kinds 2 and 3 pass the captured values and the argument straight on and return
                // whatever that call returns.
                Aa_2.a(first as Aa_2, second as String, third as Job, a as Throwable)
            }
            3 -> {
                Jc.a(first as Jc, second as de, third as AdMetaInfo, a as InMobiNative)
            }
            4 -> {
                val activity = third as ReminderActivity
                val view = a as View
                // Kinds 4 and 5 hand the dialog, the shared reference and the owner to the owner's
                // onDialogAction; the argument must be a View.
                ReminderActivity.onDialogAction(second as Dialog, first as Ref.ObjectRef<Any?>, activity, view)
            }
            5 -> {
                val fragment = third as ReminderTabFragment
                val view = a as View
                ReminderTabFragment.onDialogAction(second as Dialog, first as Ref.ObjectRef<Any?>, fragment, view)
            }
            else -> {
                val connection = a as HttpURLConnection
                val responseCode = connection.responseCode
                val responseMessage = connection.responseMessage
                // A server message is used as given; without one, the code is looked up in u_2.p,
                // and a code missing there gets the text Unknown Status Code.
                val status = if (responseMessage != null) {
                    u_2(responseCode, responseMessage)
                } else {
                    u_2.p.get(responseCode) as u_2? ?: u_2(responseCode, "Unknown Status Code")
                }
                val callContext = first as CoroutineContext
                // For the two listed codes no stream is opened and the body is s_2.b.
                val body: io.ktor.utils.io.t_2 = if (responseCode in listOf(u_2.h.a_5, u_2.d.a_5)) {
                    s_2.b
                } else {
                    var stream: BufferedInputStream? = null
                    // HttpURLConnection throws IOException from getInputStream for error statuses,
                    // so the error stream is read instead; if neither gives a stream, the body
                    // falls back to s_2.b.
                    try {
                        val inputStream = connection.inputStream
                        if (inputStream != null) {
                            // An already buffered stream is reused; any other stream is wrapped
                            // with an 8192-byte buffer.
                            stream = inputStream as? BufferedInputStream ?: BufferedInputStream(inputStream, 8192)
                        }
                    } catch (e: IOException) {
                        val errorStream = connection.errorStream
                        if (errorStream != null) {
                            stream = errorStream as? BufferedInputStream ?: BufferedInputStream(errorStream, 8192)
                        }
                    }
                    if (stream != null) {
                        Ja.e_2(jb.b_2(stream), callContext)
                    } else {
                        s_2.b
                    }
                }
                // HttpURLConnection lists the status line under a null key, which maps to an empty
                // key and is dropped by the blank filter. Names are lowercased, so keys that
                // differ only in case collapse and the later entry wins.
                val headers = connection.headerFields
                    .mapKeys { it.key?.lowercase(Locale.getDefault()) ?: "" }
                    .filter { !it.key.isBlank() }
                if ((second as ta.d_2).f.d(ta.e_2.a) != null) {
                    throw ClassCastException()
                }
                ta.g_2(status, third as Ea.d_2, n_2(headers, 0), xa.t_2.d, body, callContext)
            }
        }
    }
}
