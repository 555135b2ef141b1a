/*
 * Draws a rolling line graph of up to 100 recent float samples. addSample appends and drops the
 * oldest once full, clear empties the buffer, and onDraw rescales the points to the current
 * minimum and maximum so the curve always spans the full height.
 */
package com.android.heartrate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * Live pulse curve: the latest [MAX_SAMPLES] samples, scaled to the view's height.
 */
class WaveformView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Oldest sample at the front, newest at the back, so the curve runs left to right in time.
     */
    private val samples = ArrayDeque<Float>()
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#F44336")
        strokeWidth = 4f
        style = Paint.Style.STROKE
    }

    fun addSample(value: Float) {
        samples.addLast(value)
        // At most one sample is removed because only one is added per call.
        if (samples.size > MAX_SAMPLES) samples.removeFirst()
        invalidate()
    }

    fun clear() {
        samples.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A single point cannot form a line, so nothing is drawn.
        if (samples.size < 2) return
        val min = samples.min()
        // A flat signal has span 0; using 1 avoids division by zero and puts every point on the
        // bottom edge.
        val span = (samples.max() - min).takeIf { it > 0f } ?: 1f
        // Spacing is fixed by capacity, not by the current count: with width 990 each step is 10
        // px, so a full buffer reaches the right edge and a partial one covers only the left part.
        val step = width.toFloat() / (MAX_SAMPLES - 1)
        path.reset()
        samples.forEachIndexed { i, v ->
            val y = height - (v - min) / span * height
            if (i == 0) path.moveTo(0f, y) else path.lineTo(i * step, y)
        }
        canvas.drawPath(path, paint)
    }

    companion object {
        const val MAX_SAMPLES = 100
    }
}
