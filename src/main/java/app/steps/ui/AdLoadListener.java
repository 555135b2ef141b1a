/*
 * Turns ad load results into on-screen text for the ad test activity. The constructor's variant
 * picks the wording: 0 names the reward ad, and any other value names the interstitial ad, for
 * both the failure and the success callback.
 */
package app.steps.ui;

import com.android.ad.OnAdListener;
import com.hs.steps.activity.AdTestActivity;

public final class AdLoadListener implements OnAdListener {
    public final int variant;
    public final AdTestActivity activity;

    public AdLoadListener(AdTestActivity adTestActivity, int i) {
        this.variant = i;
        this.activity = adTestActivity;
    }

    @Override
    public final void onAdLoadFailed() {
        // Example: variant 0 shows "Reward ad load FAILED", while 1, -1 or any nonzero value shows
        // "Interstitial ad load FAILED".
        switch (this.variant) {
            case 0: {
                int flag = AdTestActivity.DEFAULT_FLAG;
                this.activity.showMessage("Reward ad load FAILED");
                break;
            }
            default: {
                int flag = AdTestActivity.DEFAULT_FLAG;
                this.activity.showMessage("Interstitial ad load FAILED");
                break;
            }
        }
    }

    @Override
    public final void onAdLoadSucceed() {
        switch (this.variant) {
            case 0: {
                int flag = AdTestActivity.DEFAULT_FLAG;
                this.activity.showMessage("Reward ad loaded OK");
                break;
            }
            default: {
                int flag = AdTestActivity.DEFAULT_FLAG;
                this.activity.showMessage("Interstitial ad loaded OK");
                break;
            }
        }
    }
}
