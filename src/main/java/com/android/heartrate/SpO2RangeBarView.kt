/*
 * Draws a horizontal bar for blood-oxygen percentages from 80 to 100, split into three coloured
 * zones with a dark circle at the current value. Setting value triggers a redraw. onDraw maps each
 * percentage to a pixel column through x(), so the zone borders at 90 and 95 and the marker share
 * one scale.
 */
package com.android.heartrate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Bar from 80% to 100% in three zones (low below 90, below normal 90-94, normal 95 and up) with a
 * marker at the measured value.
 */
class SpO2RangeBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /** Values outside 80..100 sit at the bar's ends. */
    var value: Int = 0
        set(v) {
            // The backing field is stored before invalidate() so the redraw reads the new value;
            // assigning the same number still schedules a redraw.
            field = v
            invalidate()
        }

    /**
     * One paint serves all three zones; its colour is set just before each rectangle, so the order
     * of colour then drawRect in onDraw matters.
     */
    private val zonePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    /**
     * Clamps to 80..100 and scales linearly: with a width of 400, x(90) gives 10 / 20 * 400 = 200
     * and x(95) gives 300, while the default value 0 clamps to 80 and lands at 0.
     */
    private fun x(v: Int) = (v.coerceIn(MIN, MAX) - MIN).toFloat() / (MAX - MIN) * width

    override fun onDraw(canvas: Canvas) {
        // The zones fill only the middle third of the height, leaving room above and below for the
        // larger marker.
        val top = height / 3f
        val bottom = height * 2f / 3f
        zonePaint.color = COLOR_LOW
        canvas.drawRect(0f, top, x(90), bottom, zonePaint)
        zonePaint.color = COLOR_BELOW_NORMAL
        canvas.drawRect(x(90), top, x(95), bottom, zonePaint)
        zonePaint.color = COLOR_NORMAL
        // Ends at the full width, the same column x(100) would give.
        canvas.drawRect(x(95), top, width.toFloat(), bottom, zonePaint)
        // Drawn last so the marker sits on top of the zones; its radius of a third of the height
        // makes it taller than the bar, and at 80 or 100 half of it lies past the view's edge.
        canvas.drawCircle(x(value), height / 2f, height / 3f, markerPaint)
    }

    companion object {
        const val MIN = 80
        const val MAX = 100
        val COLOR_NORMAL = Color.parseColor("#10B981")
        val COLOR_BELOW_NORMAL = Color.parseColor("#F59E0B")
        val COLOR_LOW = Color.parseColor("#EF4444")
        val COLOR_NONE = Color.GRAY
    }
}
