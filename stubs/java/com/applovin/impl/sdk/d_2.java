// Stand-in for an internal class of the AppLovin SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher, com.android.guide.GuideDispatchRunnable): called members only, no-op.
package com.applovin.impl.sdk;

public class d_2 {
    public static void a(d_2 self, com.applovin.impl.sdk.ad.b_2 ad, b_2 listener) {}

    public interface b_2 {
        void a(a_2 event);
    }

    public static class a_2 {
    }
}
