/*
 * Runs one step of the new-user guide when invoked: it records the step reached, hides the current
 * guide view and moves on. Index 0 records 2 and shows the step 3 tip, index 1 records 4 and shows
 * the step 5 tip. Any other index records 6, removes the guide and opens the redeem screen.
 */
package app.steps

import android.content.Intent
import android.view.View

import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.guide.NewUserGuideView

import app.analytics.EventTracker
import app.guide.StepsPermissionChecker

class GuideStepAction(
    private val guideFragment: StepsFragment,
    private val guideView: NewUserGuideView,
    private val stepIndex: Int
) : () -> Unit {

    override fun invoke() {
        when (stepIndex) {
            0 -> {
                // Each branch returns early when the fragment is detached, recording nothing and
                // leaving the guide as it is.
                val ctx = guideFragment.context ?: return
                StepsPermissionChecker.recordStep(ctx, 2)
                guideView.hide()
                EventTracker.trackFunnelStep("guide_step_3", "guide_step_3", emptyMap())
                guideFragment.apply {
                    val text = getString(R.string.guide_step3_tip)
                    FragmentThemeHelper.showGuideTip(this, 0, text, StepGuideAction(this, 4))
                }
            }
            1 -> {
                val ctx2 = guideFragment.context ?: return
                StepsPermissionChecker.recordStep(ctx2, 4)
                guideView.hide()
                EventTracker.trackFunnelStep("guide_step_5", "guide_step_5", emptyMap())
                val text5 = guideFragment.getString(R.string.guide_step5_tip)
                FragmentThemeHelper.showGuideTip(guideFragment, 2, text5, StepGuideAction(guideFragment, 3))
            }
            else -> {
                val ctx3 = guideFragment.context ?: return
                StepsPermissionChecker.recordStep(ctx3, 6)

                guideView.hide()
                // Also set to GONE so the guide no longer takes space in the layout after the last
                // step.
                guideView.visibility = View.GONE
                guideFragment.startActivity(Intent(ctx3, RedeemActivity::class.java))
            }
        }
    }
}
