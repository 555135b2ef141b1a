/*
 * Checks RewardRuleManager.calulateReward for a coin-timer task with zero base rewards, using a
 * low first argument (100) and a high one (5000).
 */
package app.tasks3

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardRuleManagerTest {
    private val bubble = UserTask(taskId = "coin_timer_1", target = 1f, type = TaskType.COIN_TIMER,
        category = TaskCategory.COIN, baseRewardMin = 0, baseRewardMax = 0)

    @Test
    fun earlyBandsPayAFixedRangeAndLaterBandsFollowTheAdRevenue() {
        // Twenty draws, because in the early band the result varies within 200..250.
        repeat(20) { assertTrue(RewardRuleManager.calulateReward(100, bubble) in 200..250) }
        // No revenue recorded yet: 0.002 × 90 000 × (1 − 0.40) = 108, halved.
        assertEquals(54, RewardRuleManager.calulateReward(5000, bubble))
    }
}
