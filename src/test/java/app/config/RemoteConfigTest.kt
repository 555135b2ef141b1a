/*
 * Checks the remote config under Robolectric. The start-up fetch must fill in the notice and the
 * audit flag, and a fetch from an unreachable server must reach the failure handler.
 */
package app.config

import com.android.network.client.RetrofitFactory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun startUpFetchesTheConfigAndJoinsItsNotices() {
        val until = System.currentTimeMillis() + 10_000
        // Polls every 50 ms, for at most 10 s, until the start-up fetch records its time.
        while (ConfigManager.lastFetchTime == 0L && System.currentTimeMillis() < until) Thread.sleep(50)
        assertEquals("Walk every day and turn your steps into coins.\n\nInvite friends to earn more.", ConfigManager.currentNotice)
        assertFalse(ConfigManager.isAuditVersion)
    }

    @Test
    fun unreachableServerIsReportedAsAFailedFetch() {
        val failures = mutableListOf<Pair<String, String>>()
        ConfigManager.failureHandler = { event, detail -> failures += event to detail }
        // Points at port 1 of the loopback address, where the call is expected to find no server.
        val api = RetrofitFactory.create("http://127.0.0.1:1/", OkHttpClient()).create(ConfigApi::class.java)
        runBlocking { ConfigFetchHandler(api, ConfigManager.deviceInfo!!)() }
        ConfigManager.failureHandler = null
        assertEquals("config_fetch_fail", failures.single().first)
    }
}
