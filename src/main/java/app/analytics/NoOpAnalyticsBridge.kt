/*
 * Serves as the session bridge when no attribution tracker is configured. Every call does nothing
 * and collectStats returns an empty map, so callers never need null checks.
 */
package app.analytics

import android.content.Context
import com.hs.steps.MyApplication

internal object NoOpAnalyticsBridge : SessionTracker {
    override fun register(context: Context) {}
    override fun onForeground(context: Context) {}
    override fun onBackground(context: Context) {}
    override fun logRevenue(context: Context, adUnit: String, network: String, value: Double, currency: String, networkName: String) {}
    override fun flush() {}
    override fun collectStats(application: MyApplication): Map<String, Any?> = emptyMap()
    override fun scheduleReminder(reminderId: Int, context: Context) {}
    override fun cancelReminder(reminderId: Int, context: Context) {}
    override fun recordTimestamp(application: MyApplication, timestamp: Long) {}
}
