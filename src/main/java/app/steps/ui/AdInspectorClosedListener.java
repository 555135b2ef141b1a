/*
 * Shows errors from the Google Mobile Ads ad inspector on the ad test screen. When the inspector
 * closes, onAdInspectorClosed gets an error or null, and a non-null error's message goes to the
 * activity's showMessage with an "Ad Inspector error: " prefix. The constructor's variant picks a
 * switch branch, but every branch does the same work.
 */
package app.steps.ui;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.hs.steps.activity.AdTestActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AdInspectorClosedListener implements OnAdInspectorClosedListener {
    public final int variant;
    public final AdTestActivity activity;

    public AdInspectorClosedListener(AdTestActivity adTestActivity, int i) {
        this.variant = i;
        this.activity = adTestActivity;
    }

    @Override
    public final void onAdInspectorClosed(AdInspectorError adInspectorError) {
        switch (this.variant) {
            case 0: {
                int flag = AdTestActivity.DEFAULT_FLAG;
                // Null means the inspector closed without an error, so no message is shown.
                if (adInspectorError != null) {
                    String message = adInspectorError.getMessage();
                    this.activity.showMessage(Intrinsics.stringPlus("Ad Inspector error: ", message));
                }
                break;
            }
            default: {
                int flag = AdTestActivity.DEFAULT_FLAG;
                if (adInspectorError != null) {
                    String message = adInspectorError.getMessage();
                    this.activity.showMessage(Intrinsics.stringPlus("Ad Inspector error: ", message));
                }
                break;
            }
        }
    }
}
