package com.hs.steps.activity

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
import stubserver.TestServer
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class HealthAnalysisActivityTest {
    @Test
    fun yesterdaysStepsTimeAndWaterAreAnalysedByTheServerThenCached() {
        TestServer.server
        WaterManager.dailyStepsLive.value = 3000
        WaterManager.dailyDurationLive.value = 600_000
        WaterManager.stepsYesterday.value = 800
        val act = Robolectric.buildActivity(HealthAnalysisActivity::class.java).setup().get()
        val steps = act.findViewById<TextView>(R.id.tv_steps_desc)
        waitFor { steps.text.isNotEmpty() }
        assertTrue(steps.text.startsWith("3000 steps"))
        assertEquals(3, act.findViewById<LinearLayout>(R.id.ll_recommendations_container).childCount)
        assertTrue(act.prefs.all.keys.single().startsWith("health_data_"))
        val again = Robolectric.buildActivity(HealthAnalysisActivity::class.java).setup().get()
        assertEquals(steps.text.toString(), again.findViewById<TextView>(R.id.tv_steps_desc).text.toString())
    }
}
