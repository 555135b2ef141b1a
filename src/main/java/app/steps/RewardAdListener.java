/*
 * Handles rewarded ads for CoinFragment claims, with type 0 for the walk task and any other value
 * for the water task. On reward success it records the current coin balance on the dialog and
 * starts the matching task with claim type AD_REWARDED, the dialog's multiplier and a crit bonus.
 * When the ad finishes, the dialog either claims double or is released, depending on whether the
 * reward succeeded.
 */
package app.steps;

import com.android.ad.OnAdListener;
import com.android.log.LogManager;

import app.reward3.CoinRewardDialog;
import app.tasks3.ClaimType;
import app.tasks3.TaskManager;
import app.tasks3.TaskManagerKtKt;

public final class RewardAdListener implements OnAdListener {
    public final CoinRewardDialog claimer;
    public final CoinFragment owner;
    /**
     * Amount passed unchanged to the float or reward task.
     */
    public final float rewardAmount;
    /**
     * 0 selects the walk path; every other value selects the water path.
     */
    public final int type;

    public RewardAdListener(float rewardAmount, int type, CoinFragment coinFragment, CoinRewardDialog rewardDialogBase) {
        this.type = type;
        this.owner = coinFragment;
        this.claimer = rewardDialogBase;
        this.rewardAmount = rewardAmount;
    }

    @Override // com.android.ad.OnAdListener
    public final void onAdFinished(boolean isRewardSuccess) {
        int type = this.type;
        CoinFragment coinFragment = this.owner;
        CoinRewardDialog rewardDialogBase = this.claimer;
        switch (type) {
            case 0:
                // On success claimDouble is called, otherwise release; the dialog is released only
                // when the reward failed.
                if (isRewardSuccess) {
                    ((CoinRewardDialog) rewardDialogBase).claimDouble();
                } else {
                    ((CoinRewardDialog) rewardDialogBase).release();
                }
                LogManager.INSTANCE.d(coinFragment.tag, "claimActivityTask->onAdFinished isRewardSuccess:" + isRewardSuccess);
                return;
            default:
                if (isRewardSuccess) {
                    ((CoinRewardDialog) rewardDialogBase).claimDouble();
                } else {
                    ((CoinRewardDialog) rewardDialogBase).release();
                }
                LogManager.INSTANCE.d(coinFragment.tag, "claimActivityTask->onAdFinished isRewardSuccess:" + isRewardSuccess);
                return;
        }
    }

    @Override // com.android.ad.OnAdListener
    public final void onAdRewardFailed() {
        switch (this.type) {
            case 0:
                LogManager.INSTANCE.d(this.owner.tag, "OnWalkRewardAdShowListener:onAdRewardFailed");
                return;
            default:
                LogManager.INSTANCE.d(this.owner.tag, "OnWaterRewardAdShowListener:onAdRewardFailed");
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
                LogManager.INSTANCE.d(coinFragment.tag, "OnWalkRewardAdShowListener:onAdRewardSucceed");
                ((CoinRewardDialog) rewardDialogBase).displayedCoins = TaskManager.INSTANCE.getCoinBalance().get();
                ClaimType claimType = ClaimType.AD_REWARDED;
                int multiplier = ((CoinRewardDialog) rewardDialogBase).multiplier;
                // The bonus is the dialog's doubleReward on a crit and 0 otherwise.
                int critReward = ((CoinRewardDialog) rewardDialogBase).isCrit ? ((CoinRewardDialog) rewardDialogBase).doubleReward : 0;
                // Walk logs the float task's result.
                kotlin.jvm.functions.Function1<Object, kotlin.Unit> adAnalyticsListener = result -> {
                    LogManager.INSTANCE.d(coinFragment.tag, "claimWalkDailyTask->AD_REWARDED: " + result);
                    return kotlin.Unit.INSTANCE;
                };
                // The walk path uses startFloatTask while the water path uses startRewardTask,
                // with otherwise identical arguments.
                TaskManagerKtKt.startFloatTask(TaskManager.INSTANCE, claimType, amount, multiplier, critReward, adAnalyticsListener);
                return;
            default:
                LogManager.INSTANCE.d(coinFragment.tag, "OnWaterRewardAdShowListener:onAdRewardSucceed");
                ((CoinRewardDialog) rewardDialogBase).displayedCoins = TaskManager.INSTANCE.getCoinBalance().get();
                ClaimType claimType2 = ClaimType.AD_REWARDED;
                int multiplier2 = ((CoinRewardDialog) rewardDialogBase).multiplier;
                int critReward2 = ((CoinRewardDialog) rewardDialogBase).isCrit ? ((CoinRewardDialog) rewardDialogBase).doubleReward : 0;
                // Water logs the reward task's result.
                kotlin.jvm.functions.Function1<Object, kotlin.Unit> adAnalyticsListener2 = result -> {
                    LogManager.INSTANCE.d(coinFragment.tag, "claimWaterDailyTask->AD_REWARDED: " + result);
                    return kotlin.Unit.INSTANCE;
                };
                TaskManagerKtKt.startRewardTask(TaskManager.INSTANCE, claimType2, amount, multiplier2, critReward2, adAnalyticsListener2);
                return;
        }
    }
}
