package app.reward2

import app.tasks3.TaskManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.TestServer
import stubserver.grant
import user.session.UserManager

@RunWith(RobolectricTestRunner::class)
class RewardManagerTest {
    private val start = System.currentTimeMillis()

    /** The server's history of this test's records once they have been uploaded (other tests share the user). */
    private suspend fun uploadedHistory(count: Int): List<String> {
        repeat(50) {
            RewardManager.syncPendingRecords()
            val records = RewardManager.fetchHistoryOnIo(1)?.records.orEmpty().filter { it.timestamp >= start }
            if (records.size >= count) return records.map { it.source }
            delay(100)
        }
        return emptyList()
    }

    @Test
    fun earnedCoinsAreUploadedAndAServerGrantIsAppliedOnce() = runBlocking {
        assertTrue(UserManager.ensureLoggedIn())
        val start = TaskManager.tasksInFlight.get()
        assertEquals(start + 30, RewardManager.recordReward("CHECK_IN", 30, "NORMAL", description = "check_in"))
        assertEquals(listOf("CHECK_IN"), uploadedHistory(1))

        TestServer.server.grant(UserManager.getUserId(), 50, 0.0, "bonus")
        RewardManager.applyPendingGrants()
        RewardManager.lastSyncTime = 0L
        RewardManager.applyPendingGrants()

        assertEquals(start + 80, TaskManager.tasksInFlight.get())
        assertEquals(listOf("COMPENSATION", "CHECK_IN"), uploadedHistory(2))
    }

    @Test
    fun aSpendLargerThanTheBalanceStopsAtZero() = runBlocking {
        val start = TaskManager.tasksInFlight.get()
        assertEquals(0, RewardManager.recordReward("EXCHANGE", -(start + 500), "NORMAL", description = "redeem", type = "SPEND"))
        assertEquals(-(start + 500).toLong(), RewardManager.getSpendHistory(1, 20)!!.records.first().amount)
    }
}
