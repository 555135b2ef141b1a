// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): a type only.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal;

public class X_2 {
}
