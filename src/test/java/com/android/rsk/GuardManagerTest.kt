/*
 * Runs GuardManager.init twice on the same app to show which check results carry over between
 * starts. On the first start the unsigned package gives level 1 and adb gives level 2, and
 * getMaxLevel reports 1, so a smaller number means a higher risk. On the second start the
 * signature result is read back from the "gc" preferences while adb is checked again and found
 * off.
 */
package com.android.rsk

import android.provider.Settings
import app.env.GuardConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GuardManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun highRiskIsKeptAcrossStartsMediumRiskIsCheckedAgain() {
        val events = mutableListOf<String>()
        Settings.Global.putInt(app.contentResolver, "adb_enabled", 1)
        // The config callback collects event names, so each start's reports can be checked.
        GuardManager.init(app, GuardConfig { name, _ -> events += name })
        // An unsigned package is a high signature risk; adb is a medium one.
        assertEquals(CheckResult(1, "sig_missing"), GuardManager.signature)
        assertEquals(CheckResult(2, "adb_enabled"), GuardManager.adb)
        assertEquals(1, GuardManager.getMaxLevel())
        assertTrue(events.containsAll(listOf("ec_e", "ec_g")))

        // Writing "sg_r" directly sets the signature result that the next init reads back as
        // "stored".
        app.getSharedPreferences("gc", 0).edit().putString("sg_r", "stored").apply()
        Settings.Global.putInt(app.contentResolver, "adb_enabled", 0)
        // The list is cleared so the second init's events are judged on their own.
        events.clear()
        GuardManager.init(app, GuardConfig { name, _ -> events += name })
        assertEquals(CheckResult(1, "stored"), GuardManager.signature)
        assertEquals(CheckResult.NONE, GuardManager.adb)
        // A changed fingerprint is reported again at once, without the cleared medium risk.
        assertTrue("ec_e" in events)
        assertFalse("ec_g" in events)
    }
}
