package app.steps.ui

import androidx.fragment.app.T_2
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.guide.NewUserGuideView
import com.hs.steps.guide.StepsPermissionChecker

/**
 * Kind selects the behaviour. The T_2 constructor uses kind 2 and starts disabled; the public one
 * starts enabled.
 */
class BackPressCallback private constructor(private val kind: Int, private val target: Any, enabled: Boolean) : e.r_2(enabled) {
    constructor(target: Any, kind: Int) : this(kind, target, true)

    constructor(manager: T_2) : this(2, manager, false)

    override fun a() {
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
                    this.a = false
                    val changedCallback = this.c
                    if (changedCallback != null) {
                        (changedCallback as Function0<Unit>).invoke()
                    }
                    activity.onBackPressedDispatcher.c()
                    // Re-enabled after dispatch so later back presses reach this handler again.
                    this.a = true
                    val restoredCallback = this.c
                    if (restoredCallback != null) {
                        (restoredCallback as Function0<Unit>).invoke()
                    }
                }
            }
            2 -> {
                val manager: T_2 = target as T_2
                manager.s(true)
                if (manager.h.a) {
                    manager.H()
                    return
                }
                manager.g.c()
            }
            else -> (target as Function1<e.r_2, Unit>).invoke(this)
        }
    }
}
