/*
 * Declares what an ad event sink must provide: callbacks for each ad lifecycle step by format and
 * unit id, a generic event logger with a parameter map, revenue and status logging, user
 * properties, and an enabled check. The two-argument logEvent goes through the static logDefault,
 * which calls the three-argument form with an empty map, so implementers only write the map
 * version.
 */
package app.ads;

import java.util.Collections;

import android.content.Context;

import java.util.Map;

public interface AdEventTracker {
    /**
     * Logs the event with an empty parameter map.
     */
    static void logDefault(AdEventTracker adEventTracker, String eventName, String category) {
        // Collections.emptyMap is immutable, so an implementation that adds to params here gets
        // UnsupportedOperationException.
        adEventTracker.logEvent(eventName, category, Collections.emptyMap());
    }

    void logAdClicked(Context context, String adFormat, String adUnitId);

    void logAdCompleted(Context context, String adFormat, String adUnitId);

    void logAdDismissed(Context context, String adFormat, String adUnitId);

    void logAdError(Context context, String adFormat, String adUnitId, String message);

    void logAdLoaded(Context context, String adFormat, String adUnitId);

    void logAdReady(Context context, String adFormat, String adUnitId, String network);

    void logAdRewarded(Context context, String adFormat, String adUnitId);

    void logAdShown(Context context, String adFormat, String adUnitId);

    void logEvent(String eventName, String category, Map params);

    default void logEvent(String eventName, String category) {
        logDefault(this, eventName, category);
    }

    boolean isEnabled();

    void logRevenue(Context context, String adFormat, String adUnitId, double revenue, String currency, String network);

    void logStatus(int status, Context context, String adFormat, String adUnitId);

    void setUserProperties(Map properties);
}
