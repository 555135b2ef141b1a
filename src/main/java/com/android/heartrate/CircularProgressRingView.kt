/*
 * Draws a circular progress ring whose radius fits the smaller view dimension. Setting progress
 * clamps it to 0..100 and redraws. onDraw paints a full faint track, then a red arc sweeping
 * clockwise from 12 o'clock.
 */
package com.android.heartrate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * Progress ring drawn as a full background arc plus a progress arc (0..100).
 */
class CircularProgressRingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    var progress: Float = 0f
        set(value) {
            // Out-of-range values are clamped; for example, 150 becomes 100 and -5 becomes 0.
            field = value.coerceIn(0f, 100f)
            invalidate()
        }

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#33FFFFFF")
        strokeWidth = 14f
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#F44336")
        strokeWidth = 14f
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The radius is inset by a full stroke width; for example, a 200x160 view gives cx 100, cy
        // 80 and radius 66.
        val radius = (min(cx, cy) - bgPaint.strokeWidth)
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)

        canvas.drawArc(oval, -90f, 360f, false, bgPaint)
        if (progress > 0f) {
            // The sweep is proportional: progress 25 draws 90 degrees, from the top to 3 o'clock.
            canvas.drawArc(oval, -90f, 360f * progress / 100f, false, progressPaint)
        }
    }
}
