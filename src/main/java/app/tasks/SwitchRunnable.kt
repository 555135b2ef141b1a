package app.tasks

import com.hs.steps.activity.ReportActivity

/** Work a screen posts to run once its views are laid out; [kind] picks it: 15 re-themes the report tabs. */
class SwitchRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            15 -> (target as ReportActivity).applyTabTheme()
        }
    }
}
