/*
 * Tests of the splash screen's two launch paths. On a first launch, the consent panel shows, and
 * the enter button clears "is_first_launch" and starts the main screen, whose five tabs are then
 * selected one by one. With the flag already false, the loading bar shows and the main screen is
 * started without any input. The restore-account link on a first launch starts the email login.
 */
package com.hs.steps.activity

import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.dalvetix.carbon.tracker.reward.R
import com.dallavik.login.EmailLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun firstLaunchAsksConsentThenOpensTheMainScreenWithFiveTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // No "is_first_launch" is stored yet, so the first-launch panel shows and the loading bar
        // is hidden.
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_first_launch).visibility)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.ll_loading).visibility)

        splash.findViewById<View>(R.id.btn_enter).performClick()
        // The default is true, so reading false proves the enter button wrote the flag.
        assertFalse(splash.sp.getBoolean("is_first_launch", true))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = controller.get()
        for (i in 0 until 5) {
            // For each index i, exactly one visible tab fragment must carry the tag "tab_i".
            main.selectTab(i)
            val shown = main.supportFragmentManager.fragments.filter { !it.isHidden && it.tag!!.startsWith("tab_") }
            assertEquals(listOf("tab_$i"), shown.map { it.tag })
        }
        controller.pause().stop().destroy() // the earn tab's observers of the app-wide live data go with it
    }

    @Test
    fun laterLaunchesShowTheLoadingBarAndGoOnByThemselves() {
        RuntimeEnvironment.getApplication()
            .getSharedPreferences("app_sp", 0).edit().putBoolean("is_first_launch", false).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.ll_first_launch).visibility)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ll_loading).visibility)

        Thread.sleep(1_100) // the loading bar runs on the wall clock (System.currentTimeMillis)
        // After the wall-clock sleep, advancing the looper clock by 3 s runs the splash screen's
        // posted work, which starts the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun restoreAccountOnTheFirstLaunchOpensTheEmailLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.tv_restore_account).performClick()
        assertEquals(EmailLoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
