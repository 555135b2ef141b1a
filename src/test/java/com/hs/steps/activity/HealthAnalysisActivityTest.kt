/*
 * One test of the health analysis screen. It sets today's steps and duration and yesterday's steps
 * through WaterManager's live values, then opens the screen from the home tab's AI button. It
 * waits for the server's analysis and checks the steps text and three recommendation rows. It also
 * checks that exactly one "health_data_" entry is stored, and that a second screen opened without
 * an intent shows the same text.
 */
package com.hs.steps.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.water.WaterManager
import com.dalvetix.carbon.tracker.reward.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.TestServer
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class HealthAnalysisActivityTest {
    @Test
    fun theHomeTabsAiButtonHasYesterdaysStepsTimeAndWaterAnalysedByTheServerThenCached() {
        // The value is read and discarded, so the stub server is set up before the screen makes
        // its request.
        TestServer.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The live values are set after the main screen is up and before the click, so they are
        // the ones the analysis screen reads.
        WaterManager.dailyStepsLive.value = 3000
        WaterManager.dailyDurationLive.value = 600_000
        WaterManager.stepsYesterday.value = 800
        main.findViewById<View>(R.id.btn_ai_analysis).performClick()
        val act = Robolectric.buildActivity(HealthAnalysisActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val steps = act.findViewById<TextView>(R.id.tv_steps_desc)
        waitFor { steps.text.isNotEmpty() }
        // The description starts with today's 3000 steps, not yesterday's 800.
        assertTrue(steps.text.startsWith("3000 steps"))
        assertEquals(3, act.findViewById<LinearLayout>(R.id.ll_recommendations_container).childCount)
        // single() fails on zero keys or more than one, so the screen stored exactly one cached
        // analysis.
        assertTrue(act.prefs.all.keys.single().startsWith("health_data_"))
        // This second screen gets no intent from the main screen, and its text must still match
        // the first screen's.
        val again = Robolectric.buildActivity(HealthAnalysisActivity::class.java).setup().get()
        assertEquals(steps.text.toString(), again.findViewById<TextView>(R.id.tv_steps_desc).text.toString())
    }
}
