/*
 * Reports reward ad events on the ad test screen: one message when the reward is granted, and one
 * when the ad closes that shows the closing flag.
 */
package app.steps.ui;

import com.android.ad.OnAdListener;
import com.hs.steps.activity.AdTestActivity;

public final class RewardAdListener implements OnAdListener {
    public final AdTestActivity activity;

    public RewardAdListener(AdTestActivity adTestActivity) {
        this.activity = adTestActivity;
    }

    @Override
    public final void onAdFinished(boolean z) {
        // Example: z true gives "Reward ad closed (rewarded=true)" once the ")" is added below.
        String concat = "Reward ad closed (rewarded=".concat(z ? "true" : "false");
        int flag = AdTestActivity.DEFAULT_FLAG;
        this.activity.showMessage(concat + ")");
    }

    @Override
    public final void onAdRewardSucceed() {
        int flag = AdTestActivity.DEFAULT_FLAG;
        this.activity.showMessage("Reward ad: reward granted");
    }
}
