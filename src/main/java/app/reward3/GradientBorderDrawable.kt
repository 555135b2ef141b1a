/*
 * Draws a rounded card background filled with the theme's card surface colour and outlined by a
 * one-density-pixel stroke whose colour fades vertically between the theme gradient colours. Each
 * bounds change recomputes both rectangles and rebuilds the gradient shader, so draw only uses
 * precomputed state.
 */
package app.reward3

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.android.core.theme.ThemeManager

class GradientBorderDrawable(density: Float) : Drawable() {
    val cornerRadius = 20f * density
    /**
     * This is half the stroke width. A stroke is centred on its path, so insetting by this amount
     * keeps the whole line inside the bounds. At density 2 the stroke is 2px wide and inset 1px,
     * with corner radii of 40 and 39.
     */
    val strokeInset = 1f * density / 2f

    val outerBounds = RectF()
    val innerBounds = RectF()

    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeManager.colors.surfaceScreenCard
        style = Paint.Style.FILL
    }

    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f * density
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(outerBounds, cornerRadius, cornerRadius, fillPaint)
        canvas.drawRoundRect(innerBounds, cornerRadius - strokeInset, cornerRadius - strokeInset, strokePaint)
    }

    public override fun onBoundsChange(bounds: android.graphics.Rect) {
        outerBounds.set(bounds)
        innerBounds.set(
            bounds.left + strokeInset,
            bounds.top + strokeInset,
            bounds.right - strokeInset,
            bounds.bottom - strokeInset
        )
        // The gradient spans the current top to bottom, so it must be rebuilt whenever the bounds
        // move or resize.
        strokePaint.shader = LinearGradient(
            0f, bounds.top.toFloat(), 0f, bounds.bottom.toFloat(),
            ThemeManager.colors.gradientStart, ThemeManager.colors.gradientEnd,
            Shader.TileMode.CLAMP
        )
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        strokePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
    }

    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
