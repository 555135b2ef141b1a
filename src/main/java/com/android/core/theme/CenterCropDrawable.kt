/*
 * Draws the wrapped drawable scaled to cover its bounds, centered and cropped, then paints a black
 * rectangle over the bounds to darken it. The darkening is fixed at construction from dimAlpha.
 */
package com.android.core.theme

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A drawable wrapper that draws its inner drawable with CENTER_CROP sizing,
 * then overlays a semi-transparent black scrim to control brightness.
 *
 * dimAlpha: 255 = fully bright, 0 = fully black.
 */
internal class CenterCropDrawable(
    private val inner: Drawable,
    private val dimAlpha: Int
) : Drawable() {

    /**
     * Scrim alpha is the inverse of dimAlpha, clamped to 0..255; for example, dimAlpha 200 gives
     * scrim alpha 55, and 255 gives 0, which skips the scrim.
     */
    private val scrimPaint = Paint().apply {
        color = 0xFF000000.toInt()
        alpha = (255 - dimAlpha).coerceIn(0, 255)
    }

    override fun draw(canvas: Canvas) {
        val intrinsicW = inner.intrinsicWidth.toFloat()
        val intrinsicH = inner.intrinsicHeight.toFloat()
        // A drawable with no intrinsic size is simply stretched to the bounds.
        if (intrinsicW <= 0 || intrinsicH <= 0) {
            inner.bounds = bounds
            inner.draw(canvas)
        } else {
            val cw = bounds.width().toFloat()
            val ch = bounds.height().toFloat()
            if (cw <= 0 || ch <= 0) return
            // The larger ratio makes both sides cover the bounds. For 1080x1920 bounds and a
            // 1000x1000 image, scale is 1.92, giving 1920x1920 with left offset -420.
            val scale = maxOf(cw / intrinsicW, ch / intrinsicH)
            val scaledW = kotlin.math.ceil(intrinsicW * scale).toInt()
            val scaledH = kotlin.math.ceil(intrinsicH * scale).toInt()
            val left = bounds.left + kotlin.math.floor((cw - scaledW) / 2f).toInt()
            val top = bounds.top + kotlin.math.floor((ch - scaledH) / 2f).toInt()
            inner.alpha = 0xFF
            inner.setBounds(left, top, left + scaledW, top + scaledH)
            inner.draw(canvas)
        }
        if (scrimPaint.alpha > 0) {
            canvas.drawRect(bounds, scrimPaint)
        }
    }

    /**
     * Alpha set by callers has no effect; brightness comes only from dimAlpha.
     */
    override fun setAlpha(alpha: Int) { /* no-op */ }
    override fun setColorFilter(colorFilter: ColorFilter?) { inner.colorFilter = colorFilter }
    override fun getOpacity(): Int = PixelFormat.OPAQUE
    override fun getIntrinsicWidth(): Int = inner.intrinsicWidth
    override fun getIntrinsicHeight(): Int = inner.intrinsicHeight
}
