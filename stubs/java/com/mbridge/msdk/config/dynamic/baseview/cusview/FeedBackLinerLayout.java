// Stand-in for an internal view of the Mintegral (mbridge) SDK (not served here): called members only, no-op.
package com.mbridge.msdk.config.dynamic.baseview.cusview;

public class FeedBackLinerLayout {
    public static void b(FeedBackLinerLayout self, android.widget.RadioButton radio, android.view.View v) {}
}
