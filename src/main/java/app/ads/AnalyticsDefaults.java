/*
 * Builds one shared AppForeground at class load, with enabled set to false, and exposes it as
 * defaultOptions.
 */
package app.ads;

import app.callback.AppForeground;

public abstract class AnalyticsDefaults {
    public static final AppForeground defaultOptions;

    static {
        AppForeground appForeground = new AppForeground();
        appForeground.enabled = false;
        defaultOptions = appForeground;
    }
}
