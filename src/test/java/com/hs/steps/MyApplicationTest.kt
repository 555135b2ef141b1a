package com.hs.steps

import app.analytics.EventTracker
import app.config.ConfigManager
import com.android.core.id.AndroidIdUtils
import com.android.core.theme.ThemeManager
import com.android.rsk.GuardManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.TestServer
import user.session.UserManager

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {

    @Test
    fun startUpOpensTheSessionAndStartsAnalyticsThemeRiskChecksAndConfig() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val until = System.currentTimeMillis() + 10_000
        while (UserManager.getUserId() == 0L && System.currentTimeMillis() < until) Thread.sleep(50)

        // The visitor session is the server's user for this device.
        val androidId = AndroidIdUtils.getProcessedAndroidId(app)
        assertEquals(TestServer.server.devices[androidId]!!.id, UserManager.getUserId())
        // Analytics reports as this device, starting with a cold start.
        val tracker = EventTracker.tracker!!
        assertEquals(androidId, tracker.visitorId)
        assertTrue((tracker.queued + tracker.dispatched).any { it["e_a"] == "app_start" && it["e_n"] == "start_type=cold" })
        // The app's own theme resources are the default theme.
        assertTrue(ThemeManager.isDefaultTheme)
        assertEquals(0xFF2E7D32.toInt(), ThemeManager.colors.primary)
        // The config request describes the device with the risk checks' results.
        assertEquals(GuardManager.signature.risk, ConfigManager.deviceInfo!!.signatureCheck)
    }
}
