// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

public class a_2 {
    public static void a(kotlin.jvm.functions.Function1<?, ?> action, String value) {}
}
