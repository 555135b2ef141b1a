/*
 * Draws a 270-degree step gauge: a background arc and, on top of it, a gradient arc whose sweep
 * shows current steps as a share of the target, capped at the full arc. setSteps stores both
 * counts and schedules a redraw. reloadThemeColors re-reads the ring colors from ThemeManager,
 * which are otherwise read only when the view is built. onMeasure keeps the view square, so the
 * ring fits the smaller side.
 */
package com.dallavik.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.android.core.theme.ThemeManager
import com.android.core.ui.dpToPx

class StepRingProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bgRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 16f.dpToPx(context)
        color = ThemeManager.colors.ringBg
        strokeCap = Paint.Cap.ROUND
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 16f.dpToPx(context)
        strokeCap = Paint.Cap.ROUND
    }

    private var currentSteps = 0
    /**
     * The target is 2000 until setSteps is called.
     */
    private var targetSteps = 2000

    private val ringRect = RectF()
    /**
     * The padding is larger than half the 16dp stroke, so the thick rounded stroke stays inside
     * the view bounds.
     */
    private var ringPadding = 24f.dpToPx(context)

    private var startColor = ThemeManager.colors.ringProgressStart
    private var endColor = ThemeManager.colors.ringProgressEnd

    fun reloadThemeColors() {
        bgRingPaint.color = ThemeManager.colors.ringBg
        startColor = ThemeManager.colors.ringProgressStart
        endColor = ThemeManager.colors.ringProgressEnd
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cx = width / 2f
        val cy = height / 2f
        // For a 300×300 px view with 60 px of padding, the radius is 150 − 60 = 90 px.
        val radius = Math.min(cx, cy) - ringPadding

        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius)

        // Canvas angles start at 3 o'clock and run clockwise, so 135° is at the lower left and a
        // 270° sweep ends at 45°, leaving the gap at the bottom.
        val startAngle = 135f
        val totalSweep = 270f

        canvas.drawArc(ringRect, startAngle, totalSweep, false, bgRingPaint)

        // The gradient runs diagonally from the ring's top-left to its bottom-right and is rebuilt
        // on each draw, so it follows the current bounds and colors.
        val shader = LinearGradient(
            ringRect.left, ringRect.top, ringRect.right, ringRect.bottom,
            startColor, endColor, Shader.TileMode.CLAMP
        )
        progressPaint.shader = shader

        // With 1500 of 2000 steps the ratio is 0.75 and the sweep is 202.5°, and 3000 of 2000 is
        // capped at 270°. A target of 0 draws no progress instead of dividing by zero.
        val ratio = if (targetSteps == 0) 0f else currentSteps.toFloat() / targetSteps
        val sweep = totalSweep * (if (ratio > 1f) 1f else ratio)

        canvas.drawArc(ringRect, startAngle, sweep, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both sizes are used whatever their measure mode, and the smaller one wins, so a 400×300
        // offer becomes 300×300.
        val minWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val minHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val size = Math.min(minWidth, minHeight)
        setMeasuredDimension(size, size)
    }

    fun setSteps(current: Int, target: Int) {
        currentSteps = current
        targetSteps = target
        invalidate()
    }
}
