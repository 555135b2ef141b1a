// Stand-in for an internal view of the Vungle (Liftoff) SDK (not served here), under the obfuscated name the first commit calls: no-op.
package com.vungle.ads.internal.ui.view;

public class n_2 {
    public static void a(n_2 self, android.view.View v) {}

    public static void a(n_2 self, float x, float y) {}
}
