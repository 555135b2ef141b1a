/*
 * Makes one end-to-end pass against the in-process TestServer: log in, fetch the config, then
 * upload coin records and read them back through the authenticated main service. Each step relies
 * on the one before, because the reward calls need the session that ensureLoggedIn sets up.
 */
package com.android.network

import app.config.ConfigManager
import app.reward2.RewardApi
import com.android.coin.RewardBatchRequest
import com.android.coin.RewardUploadRecord
import com.android.config.ConfigRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.TestServer
import user.session.UserManager
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ServerRoundTripTest {

    @Test
    fun loginConfigAndCoinSyncRoundTripThroughTheServer() = runBlocking {
        val server = TestServer.server
        assertTrue(UserManager.ensureLoggedIn())
        // single fails the test unless exactly one server user has the session's id.
        val user = server.users.single { it.id == UserManager.getUserId() }

        val config = ConfigManager.api!!.init(ConfigRequest(ConfigManager.deviceInfo!!))
        // The redeem options must match the server's "india_2" array item by item and in order,
        // comparing each entry's "Number" with the parsed number.
        assertEquals(server.config.asJsonObject["india_2"].asJsonArray.map { it.asJsonObject["Number"].asInt },
            config.configs!!.redeemOptions!!.map { it.number })

        // The authenticated client carries the session's token; a record sent twice is stored once.
        val rewards = NetworkManager.createMainService<RewardApi>()
        // A random id keeps this record apart from earlier runs, so the first upload is a fresh
        // insert.
        val id = UUID.randomUUID().toString()
        val record = RewardUploadRecord(id, "EARN", 50, "CHECK_IN", id, "check in", "NORMAL", 0.05, 0.05, 50, System.currentTimeMillis(), 50)
        val batch = RewardBatchRequest("device", 50, listOf(record))
        assertEquals("inserted", rewards.postRecordBatch(batch).data!!.results.single().status)
        // Sending the identical batch again is reported as "duplicated", which is why the balance
        // below is 50 and not 100.
        assertEquals("duplicated", rewards.postRecordBatch(batch).data!!.results.single().status)
        assertEquals(id, rewards.fetchHistory(1, 20).data!!.records.first().sourceId)
        // Only the one inserted record of 50 counts toward the user's balance on the server.
        assertEquals(50, user.balance())
    }
}
