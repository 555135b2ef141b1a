package app.guide

import android.content.Context
import com.android.guide.GuideStateManager

/** Progress of the new-user guide: steps 1-6 on the steps tab, 7-9 on the redeem page. */
object StepsPermissionChecker {
    @JvmField
    val guideState = GuideStateManager("guide_prefs", 9)

    fun isFinished(context: Context): Boolean = guideState.isFinished(context)

    @JvmStatic
    fun recordStep(context: Context, step: Int) = guideState.completeStep(context, step)
}
