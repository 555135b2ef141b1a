/*
 * Handles an interstitial ad for a StepsFragment task claim. On success it starts the task through
 * TaskManager with claim type AD_INTERSTITIAL and hands the result to DispatchLambda2 with code 4;
 * on failure it releases the reward dialog.
 */
package app.steps;

import com.android.ad.OnAdListener;
import com.android.log.LogManager;

import app.reward3.CoinRewardDialog;
import app.reward3.RewardDialog;
import app.steps.ui.DispatchLambda2;
import app.tasks3.ClaimType;
import app.tasks3.TaskManager;
import app.tasks3.TaskManagerKtKt;
import app.tasks3.UserTask;

public final class InterstitialAdListener implements OnAdListener {
    /**
     * Supplies the task id and base reward for the claim.
     */
    public final UserTask keyline;
    public final RewardDialog claimer;
    public final StepsFragment fragment;

    public InterstitialAdListener(StepsFragment stepsFragment, UserTask userTask, RewardDialog rewardDialogBase) {
        this.keyline = userTask;
        this.claimer = rewardDialogBase;
        this.fragment = stepsFragment;
    }

    @Override // com.android.ad.OnAdListener
    public final void onAdRewardFailed() {
        LogManager.INSTANCE.d("StepsFragment", "OnInterstitialAdShowListener：onAdRewardFailed");
        ((CoinRewardDialog) this.claimer).release();
    }

    @Override // com.android.ad.OnAdListener
    public final void onAdRewardSucceed() {
        LogManager.INSTANCE.d("StepsFragment", "OnInterstitialAdShowListener：onAdRewardSucceed");
        TaskManager taskManager = TaskManager.INSTANCE;
        // Multiplier is 0 here; the bonus is bearBullZone only when the dialog is a crit,
        // otherwise 0. The claimer must be a CoinRewardDialog or the cast throws.
        TaskManagerKtKt.startTask(TaskManager.INSTANCE, this.keyline.getTaskId(), ClaimType.AD_INTERSTITIAL, 0, ((CoinRewardDialog) this.claimer).isCrit ? ((CoinRewardDialog) this.claimer).bearBullZone : 0, this.keyline.getBaseReward(), result -> {
            new DispatchLambda2(4, this.claimer, this.fragment).invoke(result);
            return kotlin.Unit.INSTANCE;
        });
    }
}
