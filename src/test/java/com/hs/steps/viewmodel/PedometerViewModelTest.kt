/*
 * Checks that the step view model starts from today's stored record, then takes step and duration
 * updates from the service's status broadcast. The model loads in the background, so the test
 * drains the main looper for up to 300 rounds, sleeping 20 ms after each round in which the weekly
 * result is not yet posted.
 */
package com.hs.steps.viewmodel

import android.content.Intent
import android.os.Looper
import app.steps2.StepUtils
import com.hs.steps.model.WeeklyStats
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PedometerViewModelTest {
    @Test
    fun startsFromTheStoredDayAndWeekThenFollowsTheServiceStatus() {
        val app = RuntimeEnvironment.getApplication()
        StepUtils.insertStepRecord(app, System.currentTimeMillis(), 800, 240_000)
        val model = PedometerViewModel(app)
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (model.commandResultLive.value != null) return@repeat
            Thread.sleep(20)
        }
        // The model starts from the 800 steps and 240,000 ms stored just before it was created.
        assertEquals(800, model.getStepCount())
        assertEquals(240_000L, model.totalDurationLive.value)
        assertEquals(6000, model.todayStepsLive.value) // no goal saved yet
        // The week holds only today's record, so its total is also 800.
        assertEquals(800, (model.commandResultLive.value as WeeklyStats).totalSteps)

        // A broadcast carrying 812 steps and 250,000 ms replaces the stored values once the main
        // looper runs the model's receiver.
        app.sendBroadcast(Intent("com.hs.steps.pedometer.broadcast.STATUS_UPDATE").setPackage(app.packageName)
            .putExtra("extra_today_step", 812).putExtra("extra_today_duration", 250_000L))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(812, model.getStepCount())
        assertEquals(250_000L, model.totalDurationLive.value)
    }
}
