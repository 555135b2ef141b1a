/*
 * Runs with a claim result after an interstitial ad: it logs a non-null result under the owning
 * CoinFragment's tag and then releases the reward dialog. The int passed in only picks the log
 * label, 0 for the walk task and any other value for the water task.
 */
package app.steps;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.reward3.CoinRewardDialog;
import app.tasks3.ClaimResult;
import com.android.log.LogManager;

public final class ClaimWalkTaskCallback implements Function1<Object, Unit> {
    public final CoinRewardDialog claimer;
    public final CoinFragment logOwner;
    public final int unusedType;

    public ClaimWalkTaskCallback(CoinRewardDialog rewardDialogBase, CoinFragment coinFragment, int type) {
        this.unusedType = type;
        this.claimer = rewardDialogBase;
        this.logOwner = coinFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        int type = this.unusedType;
        CoinFragment coinFragment = this.logOwner;
        // A null result skips the log but still releases the dialog; a non-ClaimResult object
        // throws ClassCastException here.
        ClaimResult claimResult = (ClaimResult) obj;
        switch (type) {
            case 0:
                if (claimResult != null) {
                    LogManager.INSTANCE.d(coinFragment.tag, "claimWalkDailyTask->AD_INTERSTITIAL: " + claimResult);
                }
                ((CoinRewardDialog) this.claimer).release();
                return Unit.INSTANCE;
            default:
                if (claimResult != null) {
                    LogManager.INSTANCE.d(coinFragment.tag, "claimWaterDailyTask->AD_INTERSTITIAL: " + claimResult);
                }
                ((CoinRewardDialog) this.claimer).release();
                return Unit.INSTANCE;
        }
    }
}
