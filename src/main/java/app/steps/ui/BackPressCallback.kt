package app.steps.ui

import androidx.activity.OnBackPressedCallback
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.guide.NewUserGuideView
import com.hs.steps.guide.StepsPermissionChecker

/**
 * Kind selects the behaviour; the callback starts enabled.
 */
class BackPressCallback(private val target: Any, private val kind: Int) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                val guide = ((target as MainActivity).findViewById<NewUserGuideView>(R.id.guide_view))
                // 0 is View.VISIBLE. Back sends the task to the background unless the guide is
                // showing.
                if (guide == null || guide.visibility != 0) target.moveTaskToBack(true)
            }
            1 -> {
                val activity = target as RedeemActivity
                // Until the guide is finished, the back press is consumed here and goes nowhere
                // else.
                if (StepsPermissionChecker.guideStateManager.isFinished(activity)) {
                    // Disabled while dispatching so the back press reaches the next handler
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                    // Re-enabled after dispatch so later back presses reach this handler again.
                    isEnabled = true
                }
            }
        }
    }
}
