/*
 * Claims the once-per-day check-in reward and passes a ClaimResult, or null, to the callback on
 * the main thread. It reads the stored check-in date and streak from TaskApiRepository's shared
 * preferences and picks the reward amount. It then updates those preferences, reports completion
 * to the server in the background and credits coins through RewardManager. Analytics events follow
 * the credit, and each exit path ends by invoking the callback on Dispatchers.Main.
 */
package app.tasks3

import android.util.Log
import app.analytics.EventTracker
import app.community.TaskApiRepository
import app.reward2.RewardManager
import app.steps.CoinListCallbacks
import com.hs.steps.model.CheckInDayStatus
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Check-in reward: read from server check-in days (today's day.reward),
 * fallback to SignInTask.point, then mark done locally + report to server.
 */
suspend fun claimCheckIn(callbacks: CoinListCallbacks) {
    val prefs = TaskApiRepository.targetSp
    val todayDate = TaskApiRepository.todayDate
    val lastDate = prefs.getString("check_in_date", null)

    // A second call on the same day finds the saved date equal to today and returns null without
    // touching the streak or the balance.
    if (lastDate == todayDate) {
        withContext(Dispatchers.Main) { callbacks(null) }
        return
    }

    val checkInTask = TaskApiRepository.signInTask
    val serverId = TaskApiRepository.pendingRequests["check_in"]

    Log.d("CheckIn", "claimCheckIn: checkInTask=$checkInTask serverTaskId=$serverId")

    // Read reward from server's check-in day data
    val checkInState = TaskApiRepository.getCheckInState()
    val todayDay = checkInState.days.find { it.status == CheckInDayStatus.TODAY }

    // The first positive source wins: today's day reward 0 with a task point of 20 gives 20, and a
    // day reward of 15 gives 15 whatever the point is.
    val rewardCoins = when {
        todayDay != null && todayDay.reward > 0 -> todayDay.reward
        checkInTask != null && checkInTask.point > 0 -> checkInTask.point
        else -> null
    }

    Log.d("CheckIn", "claimCheckIn: todayDay=$todayDay reward=$rewardCoins")

    // Nothing has been written yet at this point, so a later call the same day can still claim
    // once a reward is available.
    if (rewardCoins == null) {
        Log.w("CheckIn", "claimCheckIn: reward is null (server data not ready), aborting")
        withContext(Dispatchers.Main) {
            callbacks(null)
        }
        return
    }

    // Compute streak
    val lastStreak = prefs.getInt("check_in_streak", 0)
    // Resets to 1 when the repository reports the streak expired. Otherwise it extends the stored
    // value, so 4 becomes 5, and a missing value starts at 0 and becomes 1.
    val newStreak = if (TaskApiRepository.isCheckInExpired()) 1
        else lastStreak + 1

    // Mark done locally first
    prefs.edit()
        .putString("check_in_date", TaskApiRepository.todayDate)
        .apply()
    prefs.edit()
        .putInt("check_in_streak", newStreak)
        .apply()

    // Report to server
    val uid = TaskManager.userId
    val serverTaskId = TaskApiRepository.pendingRequests["check_in"]
    if (serverTaskId != null) {
        val tz = TimeZone.getDefault().id
        val deviceId = TaskApiRepository.getDeviceId()
        // Launched on the repository scope, so the claim does not wait for the server call to
        // finish.
        TaskApiRepository.scope.launch {
            TaskApiRepository.finishTask(uid, deviceId, serverTaskId, tz)
        }
    } else {
        Log.w("TaskApiRepository", "reportFinishTask: no server id for check_in, skipping")
    }

    // Award coins
    val newBalance = RewardManager.recordReward(
        source = "CHECK_IN",
        amount = rewardCoins,
        claimType = "NORMAL",
        description = "check_in",
    )

    // The check-in event depends on this flag, but the coin threshold funnel step below does not.
    if (TaskManager.checkinTrackingEnabled) {
        EventTracker.trackEventFull("task_check_in_claim", null, mapOf(
            "coin_amount" to rewardCoins,
        ))
    }
    if (newBalance >= 10000L) {
        EventTracker.trackFunnelStep("coins_threshold", "funnel_coins_threshold", mapOf(
            "coin_balance" to newBalance,
        ))
    }

    withContext(Dispatchers.Main) {
        // The check-in reward has no multiplier, so the base and final amounts are both
        // rewardCoins, the factor is 1 and the title is empty.
        callbacks(ClaimResult("check_in", "", rewardCoins, 1, rewardCoins, ClaimType.NORMAL, newBalance))
    }
}
