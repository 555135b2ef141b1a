/*
 * Draws a rounded dashed border whose dashes appear to move along the edge. startAnimation runs a
 * repeating one-second animator from 0 to 40. On each frame, updateProgress stores the animated
 * value as the dash phase and invalidates the view. onDraw then builds a dash effect from that
 * phase. Since 40 equals one dash plus one gap (20 + 20), the pattern is back at its starting
 * position at the end of each cycle.
 */
package com.dallavik.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A dashed border whose dashes run around the view while animating, marking an option the user can afford. */
class MarqueeBorderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = 0xFFFF8A00.toInt()
    }
    private var phase = 0f
    private var animator: ValueAnimator? = null

    companion object {
        /** One animation frame: the dashes move on to the animated phase. */
        @JvmStatic
        fun updateProgress(view: MarqueeBorderView, animator: ValueAnimator) {
            view.phase = animator.animatedValue as Float
            view.invalidate()
        }
    }

    fun startAnimation() {
        // A second call is ignored while an animator exists, so listeners are never stacked.
        // stopAnimation clears the field, which allows a later restart.
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 40f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { updateProgress(this@MarqueeBorderView, it) }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 20f), phase)
        // The stroke is centred on the path. Insetting by half its width keeps the whole stroke
        // inside the view: at density 2 the stroke is 6 px and the inset is 3 px.
        val inset = paint.strokeWidth / 2
        canvas.drawRoundRect(inset, inset, width - inset, height - inset, 24f, 24f, paint)
    }
}
