package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import com.dallavik.eco.EnergyBallView

/** Kind 6: an energy ball that has popped in starts floating; the ball cancels it when detached. */
class AnimationEndListener(private val target: Any, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val ball = target as EnergyBallView
        val lift = -6f * ball.resources.displayMetrics.density
        ball.animator = ObjectAnimator.ofFloat(ball, "translationY", 0f, lift, 0f).apply {
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
}
