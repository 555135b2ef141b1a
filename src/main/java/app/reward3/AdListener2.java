/*
 * Reacts to the outcome of an ad load for a CoinRewardDialog, with kind choosing which of the
 * dialog's two ad flows it serves. Kind 0 drives the result button and its timeout, and any other
 * kind only records success or failure in rewardAdState.
 */
package app.reward3;

import com.android.ad.OnAdListener;

public final class AdListener2 implements OnAdListener {
    public final int kind;
    public final CoinRewardDialog owner;

    public AdListener2(CoinRewardDialog owner, int type) {
        this.kind = type;
        this.owner = owner;
    }

    @Override
    public void onAdLoadSucceed() {

        switch (kind) {
            case 0:
                // The button is shown only while dialogState is still 0, so a load that finishes
                // after the dialog has moved on changes nothing.
                if (owner.dialogState == 0) {
                    // Cancelling the pending timeout first stops adTimeoutRunnable from later
                    // firing onAdResultTimeout after the button is already shown.
                    owner.handler.removeCallbacks(owner.adTimeoutRunnable);
                    owner.showAdResultButton();
                }
                break;
            default:
                // Success is stored as 1 and failure as 2, for the dialog to read later.
                owner.rewardAdState = 1;
                break;
        }


    }

    @Override
    public void onAdLoadFailed() {
        switch (kind) {
            case 0:
                owner.onAdResultTimeout();
                break;
            default:
                owner.rewardAdState = 2;
                break;
        }


    }
}
