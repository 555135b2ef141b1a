/*
 * Drives the main screen's first-run guide overlay with synthetic taps and checks where it ends
 * up. The tap helper turns a target view's window position into coordinates inside the overlay,
 * because the overlay receives the touch events rather than the target itself. The test taps once
 * anywhere, then taps five targets in order. It then expects three things: the redeem screen
 * started, the overlay hidden, and the stored guide step at 6, while the permission checker still
 * reports unfinished.
 */
package com.hs.steps.guide

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.guide.StepsPermissionChecker
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.RedeemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewUserGuideTest {
    /** A tap on the overlay at the middle of [target] (anywhere when null); the hand's bounce is not idled. */
    private fun tap(guide: NewUserGuideView, target: View?) {
        // Coordinates are window positions minus the overlay's own window origin. For example, a
        // target at window x 300 and 100 wide, inside an overlay at x 0, is tapped at x 350. When
        // the target is null the position array stays zero and the overlay's centre is used
        // instead.
        val at = IntArray(2).also { target?.getLocationInWindow(it) }
        val origin = IntArray(2).also { guide.getLocationInWindow(it) }
        val x = if (target == null) guide.width / 2f else at[0] - origin[0] + target.width / 2f
        val y = if (target == null) guide.height / 2f else at[1] - origin[1] + target.height / 2f
        // Down and up share one timestamp, so the pair arrives as a single instantaneous tap at
        // one point.
        val t = SystemClock.uptimeMillis()
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun newUserIsWalkedThroughTheHomeTabToRedeem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs posted and delayed start-up work up to one second ahead before the overlay's
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val guide = main.findViewById<NewUserGuideView>(R.id.guide_view)
        assertEquals(View.VISIBLE, guide.visibility)
        assertEquals(0, StepsPermissionChecker.guideState.getCompletedStep(main))

        // The first tap may land anywhere, so it goes to the overlay's centre. The completed step
        // is still 0 before it.
        tap(guide, null)
        // The first bubble is listed twice because two consecutive guide steps each expect a tap
        // on it.
        for (target in listOf(R.id.iv_ad_bubble1, R.id.iv_ad_bubble1, R.id.fl_coin_pill, R.id.iv_ad_bubble3, R.id.fl_redeem_container)) {
            tap(guide, main.findViewById(target))
        }
        assertEquals(RedeemActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, guide.visibility)
        // Six taps in all leave the completed step at 6, while isFinished still returns false.
        assertEquals(6, StepsPermissionChecker.guideState.getCompletedStep(main))
        assertTrue(!StepsPermissionChecker.isFinished(main))
    }
}
