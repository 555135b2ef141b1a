/*
 * Draws a white dashed vertical line through the horizontal center, with stroke width and dash
 * lengths scaled by the passed density.
 */
package com.hs.steps.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View

import androidx.fragment.app.FragmentActivity

internal class CoinRewardDialogV2DashView(density: Float, activity: FragmentActivity) : View(activity) {

    val dashPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        .apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 2f * density
            // Dashes are 6 dp on and 4 dp off; at density 2 that gives 12 px dashes, 8 px gaps and
            // a 4 px stroke.
            pathEffect = DashPathEffect(floatArrayOf(6f * density, 4f * density), 0f)
        }

    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(
            width / 2f,
            0f,
            width / 2f,
            height.toFloat(),
            dashPaint
        )
    }
}
