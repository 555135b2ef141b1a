// Stand-in for an internal view of the Mintegral (mbridge) SDK (not served here): called members only, no-op.
package com.mbridge.msdk.config.dynamic.baseview.cusview;

public class SoundImageView {
    public static void b(SoundImageView self, android.view.View v) {}
}
