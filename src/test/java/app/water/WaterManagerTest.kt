/*
 * Exercises WaterManager after the app's own initialisation. The goal and cup setters are checked
 * through both their LiveData and the stored preference. recordSteps is checked against its 4000
 * cap, refreshHistory is shown to reload today's total from storage rather than from LiveData, and
 * a data-change broadcast is shown to load yesterday's step count and duration.
 */
package app.water

import android.os.Looper
import app.broadcast.StepsUiUpdater
import app.steps2.StepUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WaterManagerTest {

    @Test
    fun cupsAreStoredInTheStepProviderTodaysTotalStopsAt4000AndADataChangeRefreshesYesterday() {
        // MyApplication has initialised WaterManager: goal and cup size have their defaults.
        assertEquals(1500, WaterManager.getDailyWaterGoal())
        assertEquals(150, WaterManager.waterCapacityLive.value)
        WaterManager.setDailyWaterGoal(2000)
        WaterManager.setWaterCapacity(250)
        assertEquals(2000, WaterManager.waterGoalLive.value)
        // getInt's default of 0 makes a missing "waterCapacity" key fail the assert.
        assertEquals(250, WaterManager.prefs.prefs.getInt("waterCapacity", 0))

        WaterManager.stepsToday.value = 0
        // 16 × 250 already reaches 4000, so the 17th cup and the next one are both clipped at the
        // cap.
        repeat(17) { WaterManager.recordSteps(250) }
        assertEquals(4000, WaterManager.getTodaySteps())
        WaterManager.recordSteps(250)
        assertEquals(4000, WaterManager.getTodaySteps())

        WaterManager.stepsToday.value = 0
        // Zeroing the LiveData and then refreshing brings 4000 back, so the total is read from
        // storage.
        WaterManager.refreshHistory()
        assertEquals(4000, WaterManager.getTodaySteps())

        // The step counter's data-change broadcast brings in yesterday's steps, which the AI analysis reads.
        val app = RuntimeEnvironment.getApplication()
        // 86_400_000 ms is one day, which dates the record yesterday; 600_000 is the duration that
        // dailyDurationLive must report.
        StepUtils.insertStepRecord(app, System.currentTimeMillis() - 86_400_000, 3000, 600_000)
        StepsUiUpdater.sendDataChangeBroadcast(app)
        // Idling runs the broadcast receiver before the assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3000 to 600_000, WaterManager.dailyStepsLive.value to WaterManager.dailyDurationLive.value)
    }
}
