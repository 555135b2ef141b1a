/*
 * Routes ad lifecycle callbacks and session milestones to Matomo through EventTracker and to
 * Adjust, and skips every Adjust call while AdjustManager.adjustEnabled is false. Several
 * callbacks go out through AnalyticsManager.bridge. logStatus calls cancelReminder or
 * scheduleReminder on it, and logAdShown calls register or onForeground, so milestone and show
 * events reach Adjust through whatever reporter the bridge holds. Once-only Adjust milestones are
 * flagged in the preferences file adjust_event_record. AdjustConstants.trackEventOnce and
 * onBackground both read and write that file, so a key fires again only if its flag is cleared.
 */
package app.ads.reporting

import android.content.Context
import app.ads.AdEventTracker
import app.analytics.AnalyticsManager
import app.analytics.AxisBuckets
import app.analytics.EventTracker
import app.analytics.SessionTracker
import app.tracking.AdjustConstants
import app.tracking.AdjustManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.android.log.LogManager
import com.hs.steps.MyApplication
import org.matomo.sdk.extra.TrackHelper

/**
 * Ad and session reporting to Matomo and Adjust.
 * Only [logRevenue] depends on [type]: 0 reports to Matomo, any other value to Adjust.
 */
class AdEventReporter(val type: Int) : AdEventTracker, SessionTracker {
    companion object {
        /**
         * Two shared instances, one for each logRevenue branch. Every other override ignores type,
         * so for those methods either instance gives the same result.
         */
        val analyticsReporter: AdEventReporter = AdEventReporter(0)
        val adjustReporter: AdEventReporter = AdEventReporter(1)
    }

    override fun logRevenue(
        context: Context,
        format: String,
        placement: String,
        revenue: Double,
        currency: String,
        networkName: String
    ) {
        when (type) {
            0 -> {
                LogManager.d(
                    "AnalyticsManager",
                    "trackAdRevenue: format=$format network=$networkName revenue=$revenue $currency"
                )
                // The bridge gets the revenue before the Matomo event is built. This call is
                // outside the try, so an exception here also skips the counter and Matomo tracking
                // below.
                AnalyticsManager.bridge.logRevenue(context, format, placement, revenue, currency, networkName)
                // Matomo event value in micros
                val value = (1000000 * revenue).toFloat()
                // Counted before the tracker null check, so the counter advances even when no
                // Matomo tracker exists.
                EventTracker.countEvent("ad_revenue:$format")
                try {
                    val tracker = EventTracker.tracker
                    if (tracker != null) {
                        // Sends one event with five custom dimensions, category ad_revenue, action
                        // format, name networkName and the micros value. For example, revenue
                        // 0.0025 gives value 2500.0.
                        TrackHelper.track()
                            .dimension(1, EventTracker.appVersion)
                            .dimension(2, EventTracker.network)
                            .dimension(3, EventTracker.campaign)
                            .dimension(4, EventTracker.userType)
                            .dimension(5, EventTracker.appAgeDays)
                            .event("ad_revenue", format)
                            .name(networkName)
                            .value(value)
                            .with(tracker)
                    }
                } catch (e: Exception) {
                    // Matomo failures must not affect ad handling
                }
            }
            else -> if (AdjustManager.adjustEnabled) {
                // Each call yields two Adjust reports: one ad revenue record with source admob_sdk
                // and an impression count of 1, then a separate plain event with the revenue
                // token.
                val adRevenue = AdjustAdRevenue("admob_sdk")
                adRevenue.setRevenue(revenue, currency)
                adRevenue.setAdImpressionsCount(1)
                adRevenue.setAdRevenueNetwork(networkName)
                adRevenue.setAdRevenuePlacement(placement)
                Adjust.trackAdRevenue(adRevenue)
                Adjust.trackEvent(AdjustEvent(AdjustConstants.adRevenueEventToken))
            }
        }
    }

    override fun logAdLoaded(context: Context, format: String, placement: String) {
        EventTracker.trackEventFull("ad_close", null, mapOf("ad_type" to format, "ad_placement" to placement))
    }

    override fun logAdClicked(context: Context, format: String, placement: String) {
        // This callback has no error argument, so the error text is always the fixed string
        // unknown passed through filterErrorMessage.
        EventTracker.trackEventFull(
            "ad_rewarded_fail", null,
            mapOf(
                "ad_type" to format,
                "ad_placement" to placement,
                "error_msg" to AnalyticsManager.filterErrorMessage("unknown")
            )
        )
    }

    override fun logEvent(key: String, currentRoute: String, params: Map<*, *>) {
        // The cast is not checked at runtime, so nothing here verifies that the keys are Strings.
        @Suppress("UNCHECKED_CAST")
        EventTracker.trackFunnelStep(key, currentRoute, params as Map<String, Any?>)
    }

    override fun logAdShown(context: Context, format: String, placement: String) {
        // Only "reward" and "interstitial" trigger the extra Adjust calls on the bridge.
        // Other formats get only the Matomo event.
        if (format == "reward") {
            AnalyticsManager.bridge.register(context)
        } else if (format == "interstitial") {
            AnalyticsManager.bridge.onForeground(context)
        }
        EventTracker.trackEventFull("ad_rewarded_success", null, mapOf("ad_type" to format, "ad_placement" to placement))
    }

    override fun flush() {
        if (!AdjustManager.adjustEnabled) return
        // This is the same token that AdjustConstants.durationTokens maps to 30, but it is sent
        // directly rather than through trackEventOnce, so it fires on every call.
        Adjust.trackEvent(AdjustEvent("czx62a"))
    }

    override fun scheduleReminder(count: Int, context: Context) {
        if (AdjustManager.adjustEnabled)
            // Every threshold is checked, not only the highest, so a count that jumps past several
            // values still records each missed milestone. For example, count 7 calls
            // trackEventOnce for inter_1, inter_3 and inter_5, and keys already flagged send
            // nothing.
            for ((threshold, token) in AdjustConstants.interstitialCountTokens) {
                if (count >= threshold) AdjustConstants.trackEventOnce(context, "inter_$threshold", token)
            }
    }

    override fun logAdError(context: Context, format: String, placement: String, errorMsg: String) {
        EventTracker.trackEventFull(
            "ad_show_fail", null,
            mapOf(
                "ad_type" to format,
                "ad_placement" to placement,
                "error_msg" to AnalyticsManager.filterErrorMessage(errorMsg)
            )
        )
    }

    override fun isEnabled(): Boolean {
        // Reports only whether a Matomo tracker exists and does not look at adjustEnabled.
        return (EventTracker.tracker != null)
    }

    override fun recordTimestamp(application: MyApplication, duration: Long) {
        if (AdjustManager.adjustEnabled)
            // Works the same way as the count milestones. For example, duration 650 reaches
            // thresholds 30, 60, 300 and 600, so it tries duration_30, duration_60, duration_300
            // and duration_600.
            for ((threshold, token) in AdjustConstants.durationTokens) {
                if (duration >= threshold) AdjustConstants.trackEventOnce(application, "duration_$threshold", token)
            }
    }

    override fun logAdDismissed(context: Context, format: String, placement: String) {
        EventTracker.trackEventFull("ad_load_success", null, mapOf("ad_type" to format, "ad_placement" to placement))
    }

    override fun collectStats(application: MyApplication): Map<String, String> {
        // Returns the five fields that AdjustManager's attribution listener stores. Each is an
        // empty string until an attribution has been saved.
        return AdjustManager.readInstallAttribution(application, "adjust_install_attribution")
    }

    override fun register(context: Context) {
        if (!AdjustManager.adjustEnabled) return
        // Sends the ad show token on every call. logAdShown reaches this method through the bridge
        // for reward ads.
        Adjust.trackEvent(AdjustEvent(AdjustConstants.adShowEventToken))
    }

    override fun logAdCompleted(context: Context, format: String, placement: String) {
        EventTracker.trackEventFull("ad_show", null, mapOf("ad_type" to format, "ad_placement" to placement))
    }

    override fun logStatus(count: Int, context: Context, adType: String, placement: String) {
        // Only reward and interstitial counts produce anything; any other adType is ignored.
        if (adType == "reward") {
            // The Adjust reward-count milestones go through cancelReminder on the bridge.
            AnalyticsManager.bridge.cancelReminder(count, context)
            // Each reached cadenceBuckets threshold goes to EventTracker.trackOnce under the key
            // reward_<threshold>, with its bucket as ad_count. Both branches use the event name
            // ad_rewarded_count.
            for ((threshold, bucket) in AxisBuckets.cadenceBuckets) {
                if (count >= threshold) {
                    EventTracker.trackOnce(
                        "reward_$threshold", "ad_rewarded_count",
                        mapOf("ad_type" to "reward", "ad_placement" to placement, "ad_count" to bucket), false
                    )
                }
            }
        } else if (adType == "interstitial") {
            // Interstitial counts go to the bridge's scheduleReminder, which in this class walks
            // interstitialCountTokens.
            AnalyticsManager.bridge.scheduleReminder(count, context)
            for ((threshold, bucket) in AxisBuckets.cadenceBuckets) {
                if (count >= threshold) {
                    EventTracker.trackOnce(
                        "interstitial_$threshold", "ad_rewarded_count",
                        mapOf("ad_type" to "interstitial", "ad_placement" to placement, "ad_count" to bucket), false
                    )
                }
            }
        }
    }

    override fun cancelReminder(count: Int, context: Context) {
        if (AdjustManager.adjustEnabled)
            for ((threshold, token) in AdjustConstants.rewardCountTokens) {
                // Same cumulative check as scheduleReminder. The keys are prefixed reward_ in the
                // shared adjust_event_record file.
                if (count >= threshold) AdjustConstants.trackEventOnce(context, "reward_$threshold", token)
            }
    }

    override fun logAdRewarded(context: Context, format: String, placement: String) {
        EventTracker.trackEventFull("ad_request", null, mapOf("ad_type" to format, "ad_placement" to placement))
    }

    override fun setUserProperties(properties: Map<*, *>) {
        // The whole property map becomes the parameters of one mediation_decision event, with the
        // same unchecked cast as logEvent.
        @Suppress("UNCHECKED_CAST")
        EventTracker.trackEventFull("mediation_decision", null, properties as Map<String, Any?>)
    }

    override fun logAdReady(context: Context, format: String, placement: String, errorMsg: String) {
        // Same shape as logAdError: the caller's errorMsg is passed through filterErrorMessage
        // before sending.
        EventTracker.trackEventFull(
            "ad_load_fail", null,
            mapOf(
                "ad_type" to format,
                "ad_placement" to placement,
                "error_msg" to AnalyticsManager.filterErrorMessage(errorMsg)
            )
        )
    }

    /**
     * Sends the ad closed token on every call and keeps no once-only record.
     */
    override fun onForeground(context: Context) {
        if (!AdjustManager.adjustEnabled) return
        Adjust.trackEvent(AdjustEvent(AdjustConstants.adClosedEventToken))
    }

    override fun onBackground(context: Context) {
        if (AdjustManager.adjustEnabled) {
            // The same file trackEventOnce uses. If Adjust is off at this point, nothing is
            // recorded, so the event can still fire on a later background.
            val prefs = context.getSharedPreferences("adjust_event_record", Context.MODE_PRIVATE)
            if (!prefs.getBoolean("has_enter_game", false)) {
                Adjust.trackEvent(AdjustEvent(AdjustConstants.enterGameEventToken))
                prefs.edit().putBoolean("has_enter_game", true).apply()
            }
        }
    }
}
