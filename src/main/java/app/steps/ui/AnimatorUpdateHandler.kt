/*
 * Routes value-animator frames to one of many targets; kind decides the type that target is cast
 * to and which property is written. The pairing of kind, target type and animator value type is
 * the caller's contract: a mismatch throws ClassCastException on the first frame. Translation
 * kinds expect Float values, and width kinds expect Int values in pixels. Several kinds hand the
 * target and animator straight to static helpers, so their effect is defined there.
 */
package app.steps.ui

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.graphics.ColorUtils
import androidx.drawerlayout.widget.DrawerLayout
import app.steps.WaterTabFragment
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.internal.CollapsingTextHelper
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.activity.WaterReminderActivity
import com.hs.steps.widget.CoinBubbleView
import com.dallavik.ui.widget.MarqueeBorderView

/**
 * Shared animator listener; [kind] selects which target is updated and how.
 */
class AnimatorUpdateHandler(
    val target: Any,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            // The value is negated, so a rising animated value moves the view upward.
            0 -> (target as RedeemActivity).binding.floatingView.translationY = -(animator.animatedValue as Float)
            1 -> {
                val activity = target as WaterReminderActivity
                // Changing layoutParams.width alone does not resize the bar; requestLayout
                // triggers the new measure and layout pass.
                activity.binding.progressBar.layoutParams.width = animator.animatedValue as Int
                activity.binding.progressBar.requestLayout()
            }
            2 -> {
                val drawable = target as K7.c_2
                val value = animator.animatedValue as Float
                drawable.j.setAlpha((255.0f * value).toInt())
                drawable.x = value
            }
            3 -> (target as FrameLayout).translationY = -(animator.animatedValue as Float)
            4 -> (target as CoinBubbleView).translationY = -(animator.animatedValue as Float)
            5 -> {
                val holder = target as WaterTabFragment
                holder.vProgressBar.layoutParams.width = animator.animatedValue as Int
                holder.vProgressBar.requestLayout()
            }
            6 -> {
                val value = animator.animatedValue as Float
                val layout = target as ClippableRoundedCornerLayout
                // The clip rectangle is kept at the view's current bounds, so only the corner
                // radius animates.
                layout.updateClipBoundsAndCornerRadius(layout.left.toFloat(), layout.top.toFloat(), layout.right.toFloat(), layout.bottom.toFloat(), value)
            }
            // This kind uses animatedFraction rather than animatedValue. The scrim fades from its
            // default alpha to none.
            7 -> (target as DrawerLayout).setScrimColor(
                ColorUtils.setAlphaComponent(-1728053248, AnimationUtils.lerp(Color.alpha(-1728053248), 0, animator.animatedFraction))
            )
            8 -> com.mbridge.msdk.config.component.animation.b_2.b(target as GradientDrawable, animator)
            9 -> com.mbridge.msdk.config.component.animation.b_2.e(target as TextView, animator)
            10 -> com.mbridge.msdk.config.component.animation.b_2.d(target as ImageView, animator)
            11 -> com.mbridge.msdk.config.component.animation.b_2.c(target as View, animator)
            12 -> {
                val value = animator.animatedValue as Float
                val drawable = target as DrawerArrowDrawable
                // Skips the redraw when progress has not changed, which avoids an invalidate on
                // repeated equal frames.
                if (drawable.progress != value) {
                    drawable.progress = value
                    drawable.invalidateSelf()
                }
            }
            // The animated value is used directly as the expansion fraction, so the animator
            // should run within 0 to 1.
            13 -> (target as CollapsingTextHelper).setExpansionFraction(animator.animatedValue as Float)
            14 -> MarqueeBorderView.updateProgress(target as MarqueeBorderView, animator)
            15 -> (target as m8.i_2).d.setAlpha(animator.animatedValue as Float)
            else -> {
                // Every kind not matched above falls through to the time bar branch, including
                // negative numbers or numbers above 15.
                val bar = target as DefaultTimeBar
                bar.F = animator.animatedValue as Float
                bar.invalidate(bar.a)
            }
        }
    }
}
