package app.util

import app.steps.FragmentThemeHelper
import app.steps.GuideStepAction
import app.steps.StepGuideAction
import app.steps.StepsFragment
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.guide.NewUserGuideView

object ArrayUtils {

    /**
     * Shows guide step [step] (1-6) of the home tab on the main screen's guide overlay: the welcome,
     * then a coin bubble, the coin balance and the redeem area in turn, with the two tips between.
     */
    @JvmStatic
    fun advanceStep(fragment: StepsFragment, step: Int) {
        val b = fragment.binding ?: return
        val guideView = fragment.activity?.findViewById<NewUserGuideView>(R.id.guide_view) ?: return
        when (step) {
            1 -> guideView.showGuideStep(1, null, StepGuideAction(fragment, 0))
            2 -> guideView.showGuideStep(2, b.ivAdBubble1, GuideStepAction(fragment, guideView, 0))
            3 -> FragmentThemeHelper.showGuideTip(fragment, 0, fragment.getString(R.string.guide_step3_tip), StepGuideAction(fragment, 1))
            4 -> guideView.showGuideStep(4, b.flCoinPill, GuideStepAction(fragment, guideView, 1))
            5 -> FragmentThemeHelper.showGuideTip(fragment, 2, fragment.getString(R.string.guide_step5_tip), StepGuideAction(fragment, 2))
            else -> guideView.showGuideStep(6, b.flRedeemContainer, GuideStepAction(fragment, guideView, 2))
        }
    }
}
