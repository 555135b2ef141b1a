// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

public class b_2 {
    public static void a(o0.d0_2 state, kotlin.jvm.functions.Function0<kotlin.Unit> action) {}
}
