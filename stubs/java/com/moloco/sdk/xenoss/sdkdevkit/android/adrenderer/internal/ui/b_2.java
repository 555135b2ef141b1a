// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

public class b_2 {
    public static void a(b_2 self, String url, android.view.View v) {}
}
