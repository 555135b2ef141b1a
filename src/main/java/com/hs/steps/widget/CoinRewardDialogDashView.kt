/*
 * Draws one vertical line through the horizontal center, top to bottom, with a default Paint
 * (black, hairline width, no dash).
 */
package com.hs.steps.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

internal class CoinRewardDialogDashView(
    ctx: Context
) : View(ctx) {

    private val linePaint = Paint()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), linePaint)
    }
}
