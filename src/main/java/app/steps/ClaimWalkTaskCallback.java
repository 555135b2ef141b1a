package app.steps;

import app.function.ValueCallback;
import app.lang.UnitValue;
import app.reward3.CoinRewardDialog;
import app.reward3.CoinRewardDialog;
import app.tasks3.ClaimResult;
import com.android.log.LogManager;

/**
 * Completion callback for an interstitial claim. It always releases the dialog, logging with the
 * walk label for type 0 and the water label otherwise.
 */
public final class ClaimWalkTaskCallback implements ValueCallback {
    public final CoinRewardDialog claimer;
    public final CoinFragment logOwner;
    public final int unusedType;

    public ClaimWalkTaskCallback(CoinRewardDialog rewardDialogBase, CoinFragment coinFragment, int type) {
        this.unusedType = type;
        this.claimer = rewardDialogBase;
        this.logOwner = coinFragment;
    }

    @Override // app.function.ValueCallback
    public final Object invoke(Object obj) {
        int type = this.unusedType;
        CoinFragment coinFragment = this.logOwner;
        ClaimResult claimResult = (ClaimResult) obj;
        switch (type) {
            case 0:
                // A null result skips the log but still releases the dialog.
                if (claimResult != null) {
                    LogManager.INSTANCE.d(coinFragment.tag, "claimWalkDailyTask->AD_INTERSTITIAL: " + claimResult);
                }
                ((CoinRewardDialog) this.claimer).release();
                return UnitValue.INSTANCE;
            default:
                if (claimResult != null) {
                    LogManager.INSTANCE.d(coinFragment.tag, "claimWaterDailyTask->AD_INTERSTITIAL: " + claimResult);
                }
                ((CoinRewardDialog) this.claimer).release();
                return UnitValue.INSTANCE;
        }
    }
}
