package app.tasks

import com.hs.steps.activity.ReportActivity
import com.hs.steps.activity.SplashActivity

/** Work a screen posts to run once its views are laid out; [kind] picks it: 15 re-themes the report tabs, 16 is the splash's fallback to the main screen. */
class SwitchRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            15 -> (target as ReportActivity).applyTabTheme()
            // The splash's fallback: leaves for the main screen if the loading bar never ran.
            16 -> (target as SplashActivity).goToMain()
        }
    }
}
