/*
 * Renders TextView text twice through its own Layout: first as a green outline with a drop shadow,
 * then as a white-to-light-green vertical gradient fill on top. Both passes reuse the view's
 * paint, which is reset afterwards.
 */
package com.hs.steps.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class GradientStrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The stroke is centered on glyph edges, so half of it lies outside the letters; at density 2
     * it is 2.68 px wide.
     */
    private val strokeWidth = context.resources.displayMetrics.density * 0.67f * 2
    private val strokeColor = Color.parseColor("#098041")
    private val shadowRadius = context.resources.displayMetrics.density * 1.33f
    private val shadowOffsetY = shadowRadius
    private val shadowColor = Color.parseColor("#3F000000")
    private val gradientStartColor = Color.WHITE
    private val gradientEndColor = Color.parseColor("#B8FF97")

    init { setLayerType(LAYER_TYPE_SOFTWARE, null) }

    override fun onDraw(canvas: Canvas) {
        // Without a layout the standard TextView drawing runs; with one, the text is painted here
        // instead of by super.onDraw.
        val tl = layout ?: return super.onDraw(canvas)
        val paint = paint

        canvas.save()
        // Layout draws from its own origin, so the canvas is shifted by the same padding TextView
        // itself applies.
        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())

        // Pass 1: Stroke with shadow
        paint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@GradientStrokeTextView.strokeWidth
            strokeJoin = Paint.Join.ROUND
            color = strokeColor
            setShadowLayer(shadowRadius, 0f, shadowOffsetY, shadowColor)
        }
        tl.draw(canvas)

        // Pass 2: Fill with gradient
        paint.apply {
            clearShadowLayer()
            style = Paint.Style.FILL
            strokeWidth = 0f
            // The gradient runs top to bottom over the whole layout height, so all lines of text
            // share one gradient; CLAMP holds the end colors beyond it.
            shader = LinearGradient(
                0f, 0f, 0f, tl.height.toFloat(),
                gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP
            )
        }
        tl.draw(canvas)

        // Cleanup
        paint.apply {
            // Resets the shared paint so later measuring or drawing does not inherit the gradient
            // or the shadow.
            shader = null
            style = Paint.Style.FILL
            clearShadowLayer()
        }

        canvas.restore()
    }
}
