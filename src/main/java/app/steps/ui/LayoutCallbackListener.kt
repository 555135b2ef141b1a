/*
 * Waits for a global layout pass so the view's width is known, then starts a progress animation on
 * the water reminder activity for kind 0 or the water tab fragment for any other kind, passing the
 * stored size and that width.
 */
package app.steps.ui

import android.view.View
import android.view.ViewTreeObserver
import app.steps.WaterTabFragment
import com.hs.steps.activity.WaterReminderActivity
import kotlin.jvm.internal.Ref

class LayoutCallbackListener(private val view: View, private val target: Any, private val sizeHolder: Ref.FloatRef, private val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                // Removing itself before animating makes the animation start on one layout pass
                // only, not again on every later one.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                (target as WaterReminderActivity).animateProgress(sizeHolder.element, view.width)
            }
            else -> {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                (target as WaterTabFragment).animateProgressBar(sizeHolder.element, view.width)
            }
        }
    }
}
