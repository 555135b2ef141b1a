/*
 * Opens the main screen's health tab under Robolectric and walks its three pager pages by their
 * tab labels. After each tap it checks which child fragment is resumed.
 */
package app.steps

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.android.alarm.ReminderTabFragment
import com.android.heartrate.BloodOxygenTabFragment
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HealthTabsFragmentTest {
    @Test
    fun theMainScreensHealthTabShowsWaterBloodOxygenAndReminderPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.findViewById<View>(R.id.iv_health).parent as View).performClick()
        val tabs = main.supportFragmentManager.findFragmentByTag("tab_3") as HealthTabsFragment
        val pager = tabs.requireView().findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(3, pager.adapter!!.itemCount)
        // Expects exactly one resumed child fragment: `single` throws if no page or more than one
        // page is resumed.
        val page = { tabs.childFragmentManager.fragments.single { it.isResumed } }
        ShadowLooper.idleMainLooper()
        assertTrue(page() is WaterTabFragment)
        for ((tab, type) in listOf(R.id.tv_tab_blood_oxygen to BloodOxygenTabFragment::class, R.id.tv_tab_reminder to ReminderTabFragment::class)) {
            tabs.requireView().findViewById<View>(tab).performClick()
            // Runs the main-looper tasks due within a second, so the pager's page change has
            // settled before the check.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
            assertTrue(type.isInstance(page()))
        }
        // The reminder page, tapped last, is the third item.
        assertEquals(2, pager.currentItem)
    }
}
