// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only, no-op.
package com.inmobi.media;

public class c_2 {
    public static void a(c_2 self, w5 value) {}
}
