/*
 * Exercises AutoMoveManager's booster timing with real sleeps against the short durations set in
 * the @Before config. A free run becomes ready after a wait that starts at init, and when it ends
 * it turns into a new wait. A bought run needs enough coins, only one can be active at a time, its
 * remaining time is frozen while the app is in the background, and it pauses on foreground while
 * the slot supplier returns false. balance and slot are fields read through lambdas, so a test can
 * change them between calls.
 */
package com.dallavik.automove

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import purchase.PurchaseResult

@RunWith(RobolectricTestRunner::class)
class AutoMoveManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private var balance = 0
    private var slot = true

    /** A booster of 500 coins that walks 3 steps a second for 400 ms, free again after a 300 ms wait. */
    @Before fun config() {
        // The nanoTime suffix gives each test its own storage name, so neither test reads the
        // other's state. The suppliers pass 500 coins, 400 ms, 3 steps and 300 ms, then the live
        // balance and slot.
        AutoMoveManager.init(app, AutoMoveConfig("auto_move_test_" + System.nanoTime(), { 500 }, { 400L }, { 3 }, { 300L }, { balance }, { slot }))
    }

    @Test
    fun theWaitFreeCountdownStartsAtInitAndItsEndGivesOneFreeRunThatExpiresIntoANewWait() {
        assertTrue(AutoMoveManager.getState(app).isWaitingFree)
        assertFalse(AutoMoveManager.checkAndActivateWaitFree(app))
        // 320 ms passes the 300 ms wait, so the free run is ready.
        Thread.sleep(320)
        assertTrue(AutoMoveManager.getState(app).isWaitFreeReady)
        assertTrue(AutoMoveManager.checkAndActivateWaitFree(app))
        assertTrue(AutoMoveManager.getState(app).isActive)
        // A second activation is refused while the free run is active.
        assertFalse(AutoMoveManager.checkAndActivateWaitFree(app))

        // 420 ms passes the 400 ms run; onAppForeground notices the expiry and starts a new wait.
        Thread.sleep(420)
        AutoMoveManager.onAppForeground(app)
        val state = AutoMoveManager.getState(app)
        assertEquals(listOf(false, true), listOf(state.isActive, state.isWaitingFree))
    }

    @Test
    fun buyingNeedsTheCoinsAndRunsOneBoosterAtATimeWhoseTimeStopsWhileTheAppIsAwayAndWhoseStepsAddUp() {
        balance = 499
        assertEquals(PurchaseResult.INSUFFICIENT_BALANCE, AutoMoveManager.purchase(app))
        balance = 500
        assertEquals(PurchaseResult.SUCCESS, AutoMoveManager.purchase(app))
        assertFalse(AutoMoveManager.getState(app).isWaitingFree)
        assertEquals(PurchaseResult.ALREADY_ACTIVE, AutoMoveManager.purchase(app))

        AutoMoveManager.onAppBackground(app)
        val left = AutoMoveManager.getRemainingMs(app)
        Thread.sleep(150)
        // After 150 ms away, the remaining time is the same within 20 ms, showing the run's time
        // did not pass while the app was in the background.
        assertEquals(left.toDouble(), AutoMoveManager.getRemainingMs(app).toDouble(), 20.0)
        slot = false
        AutoMoveManager.onAppForeground(app)
        assertTrue(AutoMoveManager.isPaused(app))
        slot = true
        AutoMoveManager.onAppForeground(app)
        assertFalse(AutoMoveManager.isPaused(app))
        assertTrue(AutoMoveManager.isActive(app))

        // addSteps returns the running total, here 3 then 3 + 6 = 9, which is also kept as today's
        // steps.
        AutoMoveManager.addSteps(app, 3)
        assertEquals(9, AutoMoveManager.addSteps(app, 6))
        assertEquals(9, AutoMoveManager.getTodaySteps(app))
    }
}
