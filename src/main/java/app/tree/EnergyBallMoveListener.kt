/*
 * Moves an energy ball by blending its FrameLayout margins with the animator's current fraction.
 * For example, fraction 0.5 from left 100 to 200 gives leftMargin 150.
 */
package app.tree

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.dallavik.eco.EnergyBallView

class EnergyBallMoveListener(
    val ball: EnergyBallView,
    val startLeft: Int,
    val endLeft: Int,
    val startTop: Int,
    val endTop: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        // If the ball's params are not FrameLayout params, the frame is skipped.
        val lp = ball.layoutParams as? FrameLayout.LayoutParams ?: return
        lp.leftMargin = ((endLeft - startLeft) * fraction + startLeft).toInt()
        lp.topMargin = ((endTop - startTop) * fraction + startTop).toInt()
        ball.layoutParams = lp
    }
}
