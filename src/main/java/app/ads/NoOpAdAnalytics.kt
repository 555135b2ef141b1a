/*
 * Provides an AdEventTracker in which every logging and property method does nothing and isEnabled
 * reports false. Callers can therefore use the tracker interface without any analytics being
 * recorded.
 */
package app.ads

import android.content.Context

/**
 * No-op implementation of AdEventTracker
 */
object NoOpAdAnalytics : AdEventTracker {
    /**
     * Ignores the key, category and parameters, accepts nulls and stores nothing.
     */
    override fun logEvent(key: String, category: String?, parameters: Map<*, *>?) {}

    override fun logAdLoaded(context: Context?, adType: String?, placementName: String?) {}
    override fun logAdRewarded(context: Context?, adType: String?, placementName: String?) {}
    override fun logAdReady(context: Context?, adType: String?, placementName: String?, source: String?) {}
    override fun logAdShown(context: Context?, adType: String?, placementName: String?) {}
    override fun logAdClicked(context: Context?, adType: String?, placementName: String?) {}
    override fun logAdDismissed(context: Context?, adType: String?, placementName: String?) {}
    override fun logAdError(context: Context?, adType: String?, placementName: String?, error: String?) {}
    override fun logAdCompleted(context: Context?, adType: String?, placementName: String?) {}
    /**
     * Unlike the other ad hooks, context and networkName are non-null in this signature, so
     * callers must still supply them even though both are discarded.
     */
    override fun logRevenue(context: Context, adType: String?, placementName: String?, revenue: Double, currency: String?, networkName: String) {}
    override fun logStatus(status: Int, context: Context?, adType: String?, source: String?) {}

    override fun setUserProperties(properties: Map<*, *>?) {}

    /**
     * Returns false, so any caller that checks isEnabled can skip preparing event data.
     */
    override fun isEnabled(): Boolean = false
}
