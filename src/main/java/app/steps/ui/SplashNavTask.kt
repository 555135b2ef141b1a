/*
 * Repeating splash tick. Each run sizes the progress bar and percent label from the elapsed time.
 * It then either navigates to the main screen or reposts itself on the activity's handler after
 * frameDelay.
 */
package app.steps.ui

import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.SplashActivity

class SplashNavTask(
    private val startTime: Long,
    private val activity: SplashActivity,
) : Runnable {
    override fun run() {
        val elapsed = System.currentTimeMillis() - startTime
        // Percent of the splash delay elapsed, e.g. 1500 ms of 3000 gives 50. The value is capped
        // at 100 because the last tick can arrive late.
        var pct = elapsed * 100L / activity.splashDelay
        if (pct > 100L) {
            pct = 100L
        }
        // Bar width is the container width scaled by percent, e.g. 600 at 50 gives 300.
        val barWidth = (activity.progress * pct / 100L).toInt()
        val lp = activity.binding.vProgress.layoutParams
        lp.width = barWidth
        activity.binding.vProgress.layoutParams = lp
        activity.binding.tvLoadingText.text = activity.getString(R.string.loading) + pct + "%"
        // Navigating instead of reposting ends the loop, so goToMain runs once per chain.
        if (elapsed >= activity.splashDelay) {
            activity.goToMain()
        } else {
            activity.handler.postDelayed(this, activity.frameDelay)
        }
    }
}
