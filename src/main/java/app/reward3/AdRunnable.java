/*
 * Runs delayed work for a CoinRewardDialog, with kind choosing what happens. Kind 0 acts as the
 * ad-result timeout, and every other kind shows a short "ad loading in progress" toast.
 */
package app.reward3;

import android.widget.Toast;

import com.dalvetix.carbon.tracker.reward.R;

public final class AdRunnable implements Runnable {
    public final int kind;
    public final CoinRewardDialog owner;

    public AdRunnable(CoinRewardDialog owner, int type) {
        this.kind = type;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The timeout only acts while dialogState is 0. AdListener2 also removes this
                // runnable from the handler when the ad loads in time.
                if (owner.dialogState == 0) {
                    owner.onAdResultTimeout();
                }
                break;
            case 1:
                // The application context is used for the toast, and getActivity() must not return
                // null when this runs.
                Toast.makeText(owner.getActivity().getApplicationContext(), R.string.ad_loading_in_progress, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(owner.getActivity().getApplicationContext(), R.string.ad_loading_in_progress, Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
