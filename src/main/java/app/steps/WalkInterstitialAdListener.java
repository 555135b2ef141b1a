/*
 * Handles interstitial ads for CoinFragment claims, with type 0 for the walk task and any other
 * value for the water task. Failure releases the reward dialog. Success starts the float task for
 * walk or the reward task for water with AD_INTERSTITIAL, passing a ClaimWalkTaskCallback built
 * with the same type, so the result is logged under the matching label and the dialog is released
 * after the claim.
 */
package app.steps;

import com.android.ad.OnAdListener;
import com.android.log.LogManager;

import app.reward3.CoinRewardDialog;
import app.tasks3.ClaimType;
import app.tasks3.TaskManager;
import app.tasks3.TaskManagerKtKt;

public final class WalkInterstitialAdListener implements OnAdListener {
    public final CoinRewardDialog claimer;
    public final CoinFragment owner;
    public final float rewardAmount;
    public final int type;

    public WalkInterstitialAdListener(float rewardAmount, int type, CoinFragment coinFragment, CoinRewardDialog rewardDialogBase) {
        this.type = type;
        this.owner = coinFragment;
        this.rewardAmount = rewardAmount;
        this.claimer = rewardDialogBase;
    }

    @Override // com.android.ad.OnAdListener
    public final void onAdRewardFailed() {
        int type = this.type;
        CoinFragment coinFragment = this.owner;
        CoinRewardDialog rewardDialogBase = this.claimer;
        switch (type) {
            case 0:
                // Both branches release the dialog and log; only the order of the two calls
                // differs.
                LogManager.INSTANCE.d(coinFragment.tag, "OnWalkInterstitialAdShowListener:onAdRewardFailed");
                ((CoinRewardDialog) rewardDialogBase).release();
                return;
            default:
                ((CoinRewardDialog) rewardDialogBase).release();
                LogManager.INSTANCE.d(coinFragment.tag, "OnWaterInterstitialAdShowListener:onAdRewardFailed");
                return;
        }
    }

    @Override // com.android.ad.OnAdListener
    public final void onAdRewardSucceed() {
        int type = this.type;
        float amount = this.rewardAmount;
        CoinRewardDialog rewardDialogBase = this.claimer;
        CoinFragment coinFragment = this.owner;
        switch (type) {
            case 0:
                LogManager.INSTANCE.d(coinFragment.tag, "OnWalkInterstitialAdShowListener:onAdRewardSucceed");
                TaskManager taskManager = TaskManager.INSTANCE;
                // Multiplier is 0 and the bonus is bearBullZone only on a crit; unlike the
                // rewarded path, no coin balance is stored on the dialog first.
                TaskManagerKtKt.startFloatTask(TaskManager.INSTANCE, ClaimType.AD_INTERSTITIAL, amount, 0, ((CoinRewardDialog) rewardDialogBase).isCrit ? ((CoinRewardDialog) rewardDialogBase).bearBullZone : 0, new ClaimWalkTaskCallback(rewardDialogBase, coinFragment, 0));
                return;
            default:
                LogManager.INSTANCE.d(coinFragment.tag, "OnWaterInterstitialAdShowListener:onAdRewardSucceed");
                TaskManager taskManager2 = TaskManager.INSTANCE;
                // Type 1 in the callback picks the water log label.
                TaskManagerKtKt.startRewardTask(TaskManager.INSTANCE, ClaimType.AD_INTERSTITIAL, amount, 0, ((CoinRewardDialog) rewardDialogBase).isCrit ? ((CoinRewardDialog) rewardDialogBase).bearBullZone : 0, new ClaimWalkTaskCallback(rewardDialogBase, coinFragment, 1));
                return;
        }
    }
}
