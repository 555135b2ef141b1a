/*
 * Runs RewardManager against the stub test server under Robolectric. A recorded reward must reach
 * the server's history, and a server grant must be applied exactly once. A spend larger than the
 * balance must stop the balance at zero while the history keeps the full negative amount. The
 * tests share the app-wide balance and the server's history, so each test works from the values it
 * reads at its own start.
 */
package app.reward2

import android.os.Looper
import org.junit.After
import org.robolectric.Shadows.shadowOf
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
    /** The balance's live data posts to the main thread; a post a test's end drops would leave it stale for the next test. */
    @After fun deliverPosts() = shadowOf(Looper.getMainLooper()).idle()

    /** The newest [count] records of the server's history once every local record has been uploaded (other tests add theirs before). */
    private suspend fun uploadedHistory(count: Int): List<String> {
        repeat(50) {
            RewardManager.syncPendingRecords()
            val history = RewardManager.fetchHistoryOnIo(1)
            // Counts only the records beyond the [known] total taken before this test's reward, so
            // uploads from earlier tests don't satisfy it. Fifty tries 100 ms apart give it about
            // five seconds.
            if (history != null && history.total >= known + count) return history.records.take(count).map { it.source }
            delay(100)
        }
        return emptyList()
    }
    private var known = 0

    @Test
    fun earnedCoinsAreUploadedAndAServerGrantIsAppliedOnce() = runBlocking {
        assertTrue(UserManager.ensureLoggedIn())
        RewardManager.syncPendingRecords()
        known = RewardManager.fetchHistoryOnIo(1)?.total ?: 0
        val start = TaskManager.coinBalance.get()
        assertEquals(start + 30, RewardManager.recordReward("CHECK_IN", 30, "NORMAL", description = "check_in"))
        assertEquals(listOf("CHECK_IN"), uploadedHistory(1))

        TestServer.server.grant(UserManager.getUserId(), 50, 0.0, "bonus")
        RewardManager.applyPendingGrants()
        // Clearing the sync time lets the second call look at the grants again. The expected +80
        // (30 from the check-in, 50 from the grant) then shows the grant was not added twice.
        RewardManager.lastSyncTime = 0L
        RewardManager.applyPendingGrants()

        assertEquals(start + 80, TaskManager.coinBalance.get())
        assertEquals(listOf("COMPENSATION", "CHECK_IN"), uploadedHistory(2))
    }

    @Test
    fun aSpendLargerThanTheBalanceStopsAtZero() = runBlocking {
        val start = TaskManager.coinBalance.get()
        assertEquals(0, RewardManager.recordReward("EXCHANGE", -(start + 500), "NORMAL", description = "redeem", type = "SPEND"))
        assertEquals(-(start + 500).toLong(), RewardManager.getSpendHistory(1, 20)!!.records.first().amount)
    }
}
