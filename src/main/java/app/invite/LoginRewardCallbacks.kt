/*
 * Connects login events to the coin system. After an email login it fetches the latest remote
 * reward record on the IO dispatcher. It raises the local balance and lifetime earnings to the
 * server values only when the server values are higher, and never lowers them. Each raise updates
 * the atomic counter and the live value, then writes the stored copy in the background. The first
 * email bind records a reward taken from the current task's points, or a default amount, and
 * tracks it.
 */
package app.invite

import android.content.Context
import app.analytics.EventTracker
import app.community.TaskApiRepository
import app.guide.StepsPermissionChecker
import app.reward2.RemoteRewardHistoryFetcher
import app.reward2.RewardManager
import app.tasks3.restoreBalanceWrite
import app.tasks3.restoreTotalEarnedWrite
import app.tasks3.TaskManager
import com.android.coin.RewardHistoryData
import com.android.core.login.LoginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginRewardCallbacks : LoginManager.Callbacks {

    override suspend fun onEmailLoginSuccess(context: Context, email: String) {
        StepsPermissionChecker.guideState.markFinished(context)

        // The result is cast to a nullable type, so a null response skips restoring entirely.
        val rewardData = withContext(Dispatchers.IO) { RemoteRewardHistoryFetcher(1, 1).fetch() } as RewardHistoryData?

        // Restore server balances on login when they exceed the local ones
        if (rewardData != null) {
            val latestRecord = rewardData.records?.lastOrNull()
            if (latestRecord != null) {
                // Negative server values are clamped to 0. For example, a server balance of 120
                // against a local 80 raises the balance by 40, while a server value of -5 or 60
                // changes nothing.
                val serverBalance = latestRecord.balance.coerceAtLeast(0)
                val oldServerBalance = TaskManager.coinBalance.get()
                if (serverBalance > oldServerBalance) {
                    TaskManager.coinBalance.set(serverBalance)
                    TaskManager.claimLive.setValue(serverBalance)
                    EventTracker.trackEventFull(
                        "coin_balance_changed",
                        (serverBalance - oldServerBalance).toFloat(),
                        mapOf("coin_source" to "RESTORE".lowercase(), "coin_amount" to (serverBalance - oldServerBalance), "coin_balance" to serverBalance)
                    )
                    TaskManager.scope.launch(Dispatchers.IO) { restoreBalanceWrite(serverBalance) }
                }
                val serverLifetime = latestRecord.totalEarned.coerceAtLeast(0)
                val oldServerLifetime = TaskManager.totalEarned.get()
                if (serverLifetime > oldServerLifetime) {
                    TaskManager.totalEarned.set(serverLifetime)
                    TaskManager.completeLive.setValue(serverLifetime)
                    TaskManager.scope.launch(Dispatchers.IO) { restoreTotalEarnedWrite(serverLifetime) }
                }
            }
        }
    }

    override suspend fun onFirstEmailBind() {
        val bind = TaskApiRepository.currentTask
        // With no current task, the amount falls back to the login manager's bind reward.
        val amount = bind?.point ?: LoginManager.emailBindReward
        RewardManager.recordReward("EMAIL_BIND", amount, "NORMAL", description = "email_bind")
        EventTracker.trackEventFull(
            "invite_reward_claim", amount.toFloat(),
            mapOf("invite_reward_type" to "email_bind",
                  "coin_amount" to amount)
        )
    }
}
