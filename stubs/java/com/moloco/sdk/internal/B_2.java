// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only, no-op.
package com.moloco.sdk.internal;

public class B_2 {
    public static void a(android.view.View view, B_2 self) {}
}
