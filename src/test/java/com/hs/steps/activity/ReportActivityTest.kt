/*
 * One test of the steps report. It stores 1200 steps for now and opens the report. It waits for
 * the StepsMetric fragment and checks that the day and month cards both total 1200 and that the
 * day card cannot go forward. One step back then totals 0 and enables the next button. A local
 * waitFor idles the main looper between checks.
 */
package com.hs.steps.activity

import android.os.Looper
import app.steps.StepsMetric
import app.steps2.StepUtils
import databinding.CardReportBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {
    /**
     * Up to 300 rounds, each of which idles the main looper, checks done, and sleeps 20 ms. That
     * is about 6 s plus the idling, after which one last check fails with "timed out".
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    @Test
    fun stepsChartsShowTodaysTotalsAndStopAtToday() {
        StepUtils.insertStepRecord(RuntimeEnvironment.getApplication(), System.currentTimeMillis(), 1200, 600_000)
        val activity = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        lateinit var page: StepsMetric
        // The first StepsMetric fragment found is stored in page through also. page is lateinit
        // because it is assigned only inside the lambda.
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<StepsMetric>().firstOrNull()?.also { page = it } != null }
        val day = page.binding!!.cardDay as CardReportBinding
        val month = page.binding!!.cardMonth as CardReportBinding
        waitFor { day.tvTotal.text.isNotEmpty() && month.tvTotal.text.isNotEmpty() }
        // The single record falls on today, so both the day and month cards total 1200.
        assertEquals("Total: 1200", day.tvTotal.text.toString())
        assertEquals("Total: 1200", month.tvTotal.text.toString())
        // The day card is on today, so moving forward is disabled.
        assertFalse(day.btnNext.isEnabled)

        // Back one day: nothing recorded there, and the way forward opens again.
        day.btnPrev.performClick()
        waitFor { day.tvTotal.text.toString() == "Total: 0" }
        assertTrue(day.btnNext.isEnabled)
    }
}
