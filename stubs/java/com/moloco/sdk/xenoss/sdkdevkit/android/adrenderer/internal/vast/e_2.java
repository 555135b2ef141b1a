// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast;

public class e_2 {
    public static void a(e_2 self, a_2 value) {}

    public static class a_2 {
    }
}
