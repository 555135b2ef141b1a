// Stand-in for the InMobi SDK's banner view (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only, no-op.
package com.inmobi.ads;

public class InMobiBanner {
    public static void a(InMobiBanner banner, byte[] data) {}
}
