// Stand-in for an internal activity of the Moloco SDK (not served here), under the obfuscated name the first commit calls (app.dispatch.CallbackDispatcher): called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

public class MraidActivity {
    public static void a(MraidActivity self, androidx.activity.result.ActivityResult result) {}
}
