/*
 * Drives the water-tracking screens under Robolectric to check that the Health tab's
 * WaterTabFragment and the WaterReminderActivity opened from the home tab read and write one
 * shared cup size, goal and daily total. The change helper opens the edit dialog under a given
 * root view, types a goal and cup size, confirms, and drains the main looper so the labels are
 * redrawn before the asserts. The test records a cup on one screen, changes the settings, records
 * again on the other screen, and then checks both the rendered text and WaterManager's getters.
 */
package app.steps

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.water.WaterManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.WaterReminderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WaterTest {
    /**
     * Takes a root view so that both the fragment's view and an activity's decor view work; it
     * relies on getLatestDialog being the dialog that btn_change has just opened.
     */
    private fun change(root: View, goal: String, cup: String) {
        root.findViewById<View>(R.id.btn_change).performClick()
        val d = ShadowDialog.getLatestDialog() as Dialog
        d.findViewById<EditText>(R.id.et_daily_goal).setText(goal)
        d.findViewById<EditText>(R.id.et_record_amount).setText(cup)
        d.findViewById<View>(R.id.btn_confirm).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun cupsRecordedOnTheHealthTabAndTheHomeTabsWaterScreenShareOneTotalGoalAndCup() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectTab(3)
        ShadowLooper.idleMainLooper()
        // single() fails if the tab_3 fragment hosts no child fragment or more than one.
        val tab = main.supportFragmentManager.findFragmentByTag("tab_3")!!.childFragmentManager.fragments.single() as WaterTabFragment
        val v = tab.requireView()
        v.findViewById<View>(R.id.btn_tap_record).performClick()
        ShadowLooper.idleMainLooper()
        // With the default cup of 150 ml and goal of 1500 ml, one tap gives 150 / 1500.
        assertEquals("150 / 1500 ml", v.findViewById<TextView>(R.id.tv_water_progress).text.toString())
        change(v, "2000", "300")
        // The total stays at 150 after the change, so a new cup size only affects later taps.
        assertEquals("150 / 2000 ml", v.findViewById<TextView>(R.id.tv_water_progress).text.toString())
        assertEquals("Cup: 300 ml", v.findViewById<TextView>(R.id.tv_water_cup_capacity).text.toString())

        main.selectTab(0)
        main.findViewById<View>(R.id.btn_drink_water).performClick()
        // Building the activity from the intent the home tab started gives it the same extras that
        // tab sent.
        val act = Robolectric.buildActivity(WaterReminderActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        act.findViewById<View>(R.id.btn_tap_record).performClick()
        ShadowLooper.idleMainLooper()
        // 150 from the Health tab plus one 300 ml cup (the size set there) gives 450, which shows
        // the cup size and the total are shared.
        assertEquals("450 / 2000 ml", act.findViewById<TextView>(R.id.tv_water_progress).text.toString())
        assertEquals(450, WaterManager.getTodaySteps())
        // An empty goal keeps the current one.
        change(act.window.decorView, "", "200")
        // On this screen the cup label has no "Cup:" prefix.
        assertEquals("200 ml", act.findViewById<TextView>(R.id.tv_water_cup_capacity).text.toString())
        assertEquals(2000, WaterManager.getDailyWaterGoal())
    }
}
