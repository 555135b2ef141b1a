// Stand-in for the InMobi SDK's timeout configuration model (not served here): its internal JSON reader, a no-op.
package com.inmobi.unification.sdk.model.initialization;

public class TimeoutConfigurations {
    public static void a(org.json.JSONObject json, int defaultValue) {}
}
