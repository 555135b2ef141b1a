package app.steps

import com.android.guide.GuideStep
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.guide.NewUserGuideView

object FragmentThemeHelper {

    /** Points the guide overlay at coin bubble [index] of the home tab with [text]; a tap runs [action]. */
    fun showGuideTip(fragment: StepsFragment, index: Int, text: String, action: () -> Any?) {
        val guideView = fragment.activity?.findViewById<NewUserGuideView>(R.id.guide_view) ?: return
        guideView.showStep(GuideStep(fragment.coinBubbles[index], text)) { action() }
    }
}
