/*
 * Draws a small round weekly progress indicator: a full background circle and a clockwise arc from
 * 12 o'clock sized by a whole-number percentage. setStepProgress turns a completed count and a
 * target into that percentage and schedules a redraw. reloadThemeColors re-reads both paint colors
 * from ThemeManager. The view always measures itself as 24dp square.
 */
package com.dallavik.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.android.core.theme.ThemeManager
import com.android.core.ui.dpToPx

class WeekStepProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bgRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f.dpToPx(context)
        color = ThemeManager.colors.weekRingBg
        strokeCap = Paint.Cap.ROUND
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f.dpToPx(context)
        color = ThemeManager.colors.weekRingProgress
        strokeCap = Paint.Cap.ROUND
    }

    private var currentProgress = 0 // percentage 0-100

    private val ringRect = RectF()
    /**
     * The padding equals the 2dp stroke width, so the stroke, which reaches 1dp to each side of
     * the radius, stays inside the view bounds.
     */
    private var ringPadding = 2f.dpToPx(context)

    fun reloadThemeColors() {
        bgRingPaint.color = ThemeManager.colors.weekRingBg
        progressPaint.color = ThemeManager.colors.weekRingProgress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cx = width / 2f
        val cy = height / 2f
        val radius = Math.min(cx, cy) - ringPadding

        // The arc uses the same center and radius as the background circle, so it lies exactly on
        // top of it.
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius)

        // Full background circle
        canvas.drawCircle(cx, cy, radius, bgRingPaint)

        // Progress arc starting at 12 o'clock, clockwise
        val sweep = currentProgress / 100f * 360f
        // −90° is 12 o'clock, so 50% sweeps 180° and ends at 6 o'clock.
        canvas.drawArc(ringRect, -90f, sweep, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored, so a parent cannot make this view larger or smaller than
        // 24dp.
        val px = 24f.dpToPx(context).toInt()
        setMeasuredDimension(px, px)
    }

    fun setStepProgress(complete: Int, target: Int) {
        // toInt() truncates, so 1999 of 2000 gives 99, not 100. 2500 of 2000 gives 125, which is
        // capped at 100, and a target of 0 gives 0.
        currentProgress = if (target == 0) 0 else ((complete.toFloat() / target) * 100).toInt().let { if (it > 100) 100 else it }
        invalidate()
    }
}
