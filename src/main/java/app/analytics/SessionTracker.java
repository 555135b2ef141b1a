/*
 * Declares nine operations with no behaviour of their own: collecting stats for the application
 * object, flushing, logging revenue, foreground and background transitions, recording a timestamp,
 * registering, and scheduling or cancelling reminders by integer id.
 */
package app.analytics;

import android.content.Context;

import com.hs.steps.MyApplication;

import java.util.Map;

public interface SessionTracker {
    Map collectStats(MyApplication myApplication);

    void flush();

    void logRevenue(Context context, String source, String orderId, double amount, String currencyCode, String transactionId);

    void onBackground(Context context);

    void onForeground(Context context);

    void recordTimestamp(MyApplication app, long timestamp);

    void scheduleReminder(int reminderId, Context context);

    void register(Context context);

    void cancelReminder(int reminderId, Context context);
}
