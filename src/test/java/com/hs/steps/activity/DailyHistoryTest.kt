/*
 * Tests for the daily history list and the step goal dialog. The first test stores a step record
 * dated one day back, opens the history screen from the home tab's button, and collects every
 * TextView text in the list to find the stored count. The second test opens the goal dialog, lays
 * its list out by hand, chooses a row and saves it. It then checks the stored "dailyGoal2" value
 * and the text the screen shows.
 */
package com.hs.steps.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.steps2.StepUtils
import com.dalvetix.carbon.tracker.reward.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class DailyHistoryTest {
    @Test
    fun theHistoryButtonOfTheHomeTabListsTheStoredDays() {
        val app = RuntimeEnvironment.getApplication()
        // 86,400,000 ms is one day, so the 4321-step record is dated yesterday.
        StepUtils.insertStepRecord(app, System.currentTimeMillis() - 86_400_000L, 4321, 600_000)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btn_daily_history).performClick()
        val next = shadowOf(main).nextStartedActivity
        val history = Robolectric.buildActivity(DailyHistoryActivity::class.java, next).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rv_history)
        // Rows appear only once the list has been filled, so the test waits for at least one
        // child.
        waitFor { list.childCount > 0 }
        val texts = mutableListOf<String>()
        // Walks the view tree depth first and gathers the text of every TextView in it.
        fun collect(v: View) { if (v is TextView) texts += v.text.toString(); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(list)
        // Either grouped or plain digits are accepted, so the check holds whichever number format
        // the row uses.
        assertTrue(texts.toString(), texts.any { "4321" in it || "4,321" in it })
    }

    @Test
    fun aNewStepGoalIsSavedAndShown() {
        val goals = Robolectric.buildActivity(DailyGoalSettingsActivity::class.java).setup().get()
        goals.findViewById<View>(R.id.ll_step_goal).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val rows = dialog.findViewById<RecyclerView>(R.id.rv_step_goals)
        // The dialog is never laid out by the test runner, so the list is measured and laid out by
        // hand. The 1000 by 3000 bounds let it create enough rows that child 3 exists.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 3000)
        rows.getChildAt(3).performClick() // 8000
        dialog.findViewById<View>(R.id.btn_save).performClick()
        // The default of 0 cannot be taken for the saved goal, so a match proves 8000 was written.
        assertEquals(8000, goals.prefs.prefs.getInt("dailyGoal2", 0))
        assertEquals("8000", goals.findViewById<TextView>(R.id.tv_step_goal).text.toString())
    }
}
