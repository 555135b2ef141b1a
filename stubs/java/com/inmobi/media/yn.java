// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only, no-op.
package com.inmobi.media;

public class yn {
    public static void a(android.view.View view, xn value) {}
}
