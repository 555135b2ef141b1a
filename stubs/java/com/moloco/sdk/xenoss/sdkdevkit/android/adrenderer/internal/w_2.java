// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

public class w_2 {
    public static class a {
        public static void a(android.view.View view, X_2 value) {}
    }
}
