package app.water

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WaterManagerTest {

    @Test
    fun cupsAreStoredInTheStepProviderAndTodaysTotalStopsAt4000() {
        // MyApplication has initialised WaterManager: goal and cup size have their defaults.
        assertEquals(1500, WaterManager.getDailyWaterGoal())
        assertEquals(150, WaterManager.waterCapacityLive.value)
        WaterManager.setDailyWaterGoal(2000)
        WaterManager.setWaterCapacity(250)
        assertEquals(2000, WaterManager.waterGoalLive.value)
        assertEquals(250, WaterManager.prefs.prefs.getInt("waterCapacity", 0))

        WaterManager.stepsToday.value = 0
        repeat(17) { WaterManager.recordSteps(250) }
        assertEquals(4000, WaterManager.getTodaySteps())
        WaterManager.recordSteps(250)
        assertEquals(4000, WaterManager.getTodaySteps())

        WaterManager.stepsToday.value = 0
        WaterManager.refreshHistory()
        assertEquals(4000, WaterManager.getTodaySteps())
    }
}
