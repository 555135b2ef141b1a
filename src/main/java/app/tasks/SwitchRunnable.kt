package app.tasks

import com.hs.steps.activity.SplashActivity

/** Posted runnables; [kind] selects what runs on [target]. */
class SwitchRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The splash's fallback: leaves for the main screen if the loading bar never ran.
            else -> (target as SplashActivity).goToMain()
        }
    }
}
