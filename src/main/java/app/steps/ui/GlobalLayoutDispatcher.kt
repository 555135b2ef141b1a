package app.steps.ui

import android.view.View
import android.view.ViewTreeObserver
import com.android.core.sound.SoundManager
import com.hs.steps.activity.SplashActivity

/** Global layout listener shared by several views; [kind] selects how [target] is handled. */
class GlobalLayoutDispatcher(private val target: Any, private val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Each kind casts target to one fixed type, so a mismatched kind and target throws
     * ClassCastException.
     */
    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val activity = target as SplashActivity
                // Global layout fires repeatedly; removing the listener first keeps the splash
                // setup to a single run.
                activity.binding.vProgress.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val container = activity.binding.vProgress.parent as View
                activity.progress = container.width
                val handler = activity.handler
                // Clears pending callbacks so only one SplashNavTask is running from this point.
                handler.removeCallbacksAndMessages(null)
                SoundManager.play(SoundManager.SoundType.SPLASH_LOADING)
                val startTime = System.currentTimeMillis()
                handler.post(SplashNavTask(startTime, activity))
            }
        }
    }
}
