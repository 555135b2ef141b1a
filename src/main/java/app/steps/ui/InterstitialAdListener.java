/*
 * Reports the end of an interstitial ad on the ad test activity. onAdFinished shows "Interstitial
 * ad closed" and does not use its boolean argument.
 */
package app.steps.ui;

import com.android.ad.OnAdListener;
import com.hs.steps.activity.AdTestActivity;

public final class InterstitialAdListener implements OnAdListener {
    public final AdTestActivity activity;

    public InterstitialAdListener(AdTestActivity adTestActivity) {
        this.activity = adTestActivity;
    }

    @Override
    public final void onAdFinished(boolean z) {
        int flag = AdTestActivity.DEFAULT_FLAG;
        this.activity.showMessage("Interstitial ad closed");
    }
}
