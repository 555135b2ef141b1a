/*
 * Runs one-argument callbacks chosen by an integer kind fixed at construction, casting the untyped
 * argument to the type that branch expects. Kinds 0, 2 and 3 add a Double to ad revenue. Kind 1
 * may report a completed invite in the background. Kind 4 returns stored revenue as a Double, and
 * any other kind saves a marketing email. An argument of the wrong type throws ClassCastException.
 */
package app.invite

import app.analytics.EventTracker
import app.beneficiary.InviteRewards
import app.login.EmailLoginStore
import app.tasks3.TaskManager
import com.android.network.NetworkResult
import app.ads.AdRevenue
import com.hs.steps.MyApplication
import com.hs.steps.api.ApiServiceProvider
import kotlinx.coroutines.launch

/**
 * Single-argument application callbacks selected by [kind].
 */
class AppSideEffects(private val app: MyApplication, private val kind: Int) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        return when (kind) {
            0 -> {
                val revenue = o as Double
                AdRevenue.add(app, revenue)
                Unit
            }
            1 -> {
                val revenue = o as Double
                // Report a completed invite once the ad revenue reaches the stored threshold.
                val inviterCode = InviteRewards.sp.getString("invite_inviter_code", null)
                // All three conditions must hold: a non-empty inviter code, no earlier successful
                // report, and revenue at least the threshold, which is stored as raw Double bits
                // and defaults to 0.1. For example, revenue of 0.08 against the default threshold
                // sends nothing.
                if (!inviterCode.isNullOrEmpty() &&
                    !InviteRewards.sp.getBoolean("invite_complete_reported", false) &&
                    revenue >= Double.fromBits(InviteRewards.sp.getLong("invite_ad_threshold", 0.1.toBits()))
                ) {
                    TaskManager.scope.launch {
                        val result = NetworkResult.safeApiCall { ApiServiceProvider.beneficiaryService.value.completeInvite(app.userId()) }
                        // Only success sets the flag, so after a failure a later revenue event can
                        // send the report again.
                        if (result.isSuccess) {
                            val preferences = InviteRewards.sp
                            preferences.edit().putBoolean("invite_complete_reported", true).apply()
                            EventTracker.trackSimpleEvent("invite_complete")
                        } else if (result is NetworkResult.Error) {
                            EventTracker.trackErrorEvent("invite_complete_fail", result.message ?: "unknown")
                        }
                    }
                }
                Unit
            }
            2 -> {
                AdRevenue.add(app, o as Double)
                Unit
            }
            3 -> {
                AdRevenue.add(app, o as Double)
                Unit
            }
            4 -> {
                o as Long
                // Available ad revenue, falling back to the total revenue when none is stored.
                val available = app.getSharedPreferences("ad_revenue_prefs", 0).getLong("available_revenue", -1L)
                // -1 means no value was stored. Values are kept as raw Double bits, so the total's
                // default of 0L decodes to 0.0.
                if (available == -1L) {
                    Double.fromBits(app.getSharedPreferences("ad_revenue_prefs", 0).getLong("total_revenue", 0L))
                } else {
                    Double.fromBits(available)
                }
            }
            else -> {
                val email = o as String
                EmailLoginStore.saveMarketingEmail(app, email)
                Unit
            }
        }
    }
}
