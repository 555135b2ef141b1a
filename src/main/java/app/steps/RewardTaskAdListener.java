/*
 * Handles a rewarded ad for a StepsFragment task claim. Reward success records the coin balance on
 * the dialog and starts the task with AD_REWARDED, sending the result to StepsEventHandler code
 * 20; ad finish claims double on success or releases the dialog.
 */
package app.steps;

import com.android.ad.OnAdListener;
import com.android.log.LogManager;

import app.reward3.CoinRewardDialog;
import app.reward3.RewardDialog;
import app.tasks3.ClaimType;
import app.tasks3.TaskManager;
import app.tasks3.TaskManagerKtKt;
import app.tasks3.UserTask;

public final class RewardTaskAdListener implements OnAdListener {
    public final RewardDialog claimer;
    public final UserTask keyline;
    public final StepsFragment fragment;

    public RewardTaskAdListener(StepsFragment stepsFragment, UserTask userTask, RewardDialog rewardDialogBase) {
        this.claimer = rewardDialogBase;
        this.keyline = userTask;
        this.fragment = stepsFragment;
    }

    @Override // com.android.ad.OnAdListener
    public final void onAdFinished(boolean isRewardSuccess) {
        if (isRewardSuccess) {
            ((CoinRewardDialog) this.claimer).claimDouble();
        } else {
            ((CoinRewardDialog) this.claimer).release();
        }
        LogManager.INSTANCE.d("StepsFragment", "claimActivityTask->onAdFinished isRewardSuccess:" + isRewardSuccess);
    }

    @Override // com.android.ad.OnAdListener
    public final void onAdRewardFailed() {
        // Only logs; the dialog is released from onAdFinished.
        LogManager.INSTANCE.d("StepsFragment", "OnRewardAdShowListener：onAdRewardFailed");
    }

    @Override // com.android.ad.OnAdListener
    public final void onAdRewardSucceed() {
        LogManager.INSTANCE.d("StepsFragment", "OnRewardAdShowListener：onAdRewardSucceed");
        ((CoinRewardDialog) this.claimer).displayedCoins = TaskManager.INSTANCE.getCoinBalance().get();
        ClaimType claimType = ClaimType.AD_REWARDED;
        int multiplier = ((CoinRewardDialog) this.claimer).multiplier;
        // vipCoins wins when positive. With vipCoins 30 the bonus is 30 whether or not it is a
        // crit; with vipCoins 0, a crit and doubleReward 50 it is 50; with neither it is 0.
        int bonusCoins = ((CoinRewardDialog) this.claimer).vipCoins;
        if (bonusCoins <= 0) {
            bonusCoins = ((CoinRewardDialog) this.claimer).isCrit ? ((CoinRewardDialog) this.claimer).doubleReward : 0;
        }
        TaskManagerKtKt.startTask(TaskManager.INSTANCE, this.keyline.getTaskId(), claimType, multiplier, bonusCoins, this.keyline.getBaseReward(), new StepsEventHandler(this.fragment, 20));
    }
}
