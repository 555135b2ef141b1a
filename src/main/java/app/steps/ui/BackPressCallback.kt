package app.steps.ui

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManagerAccess
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.guide.NewUserGuideView
import app.guide.StepsPermissionChecker

/**
 * Kind selects the behaviour. The FragmentManager constructor uses kind 2 and starts disabled; the
 * public one starts enabled.
 */
class BackPressCallback private constructor(private val kind: Int, private val target: Any, enabled: Boolean) : OnBackPressedCallback(enabled) {
    constructor(target: Any, kind: Int) : this(kind, target, true)

    constructor(manager: FragmentManager) : this(2, manager, false)

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                val guide = ((target as MainActivity).findViewById<NewUserGuideView>(R.id.guide_view))
                // Back sends the task to the background unless the guide is
                // showing.
                if (guide == null || guide.visibility != View.VISIBLE) target.moveTaskToBack(true)
            }
            1 -> {
                val activity = target as RedeemActivity
                // Until the guide is finished, the back press is consumed here and goes nowhere
                // else.
                if (StepsPermissionChecker.guideState.isFinished(activity)) {
                    // Disabled while dispatching so the back press reaches the next handler
                    isEnabled = false
                    activity.onBackPressedDispatcher.onBackPressed()
                    // Re-enabled after dispatch so later back presses reach this handler again.
                    isEnabled = true
                }
            }
            2 -> {
                val manager: FragmentManager = target as FragmentManager
                // The manager's own back step: pending actions run, then its back stack pops, or
                // the press goes on to its dispatcher (members the fragment library keeps to its
                // package).
                FragmentManagerAccess.handleOnBackPressed(manager)
            }
            else -> (target as Function1<OnBackPressedCallback, Unit>).invoke(this)
        }
    }
}
