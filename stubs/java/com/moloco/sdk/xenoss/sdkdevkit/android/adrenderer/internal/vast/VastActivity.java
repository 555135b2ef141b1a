// Stand-in for an internal activity of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast;

public class VastActivity {
    public static void a(VastActivity self, androidx.activity.result.ActivityResult result) {}
}
