/*
 * Clips its children to a heart outline. onSizeChanged rebuilds the path from the new width and
 * height, and dispatchDraw applies it as a clip only while the children are drawn, so the view's
 * own background is not clipped.
 */
package com.android.heartrate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * [FrameLayout] that clips its children to a heart-shaped [Path].
 */
class HeartShapeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val heartPath = Path()

    init {
        // Draw into a hardware layer
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // save and restore bracket the clip so it does not carry over into the drawing that
        // follows.
        canvas.save()
        canvas.clipPath(heartPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Until the first size change the path is empty, so the children draw nothing before the
        // first layout.
        heartPath.set(buildHeartPath(w.toFloat(), h.toFloat()))
    }

    companion object {
        // Heart path proportional to the given width and height
        fun buildHeartPath(w: Float, h: Float): Path = Path().apply {
            // For a 200x200 view, the outline starts at the top dip (100, 54), swells out to the
            // side edges at y 76, and meets at the tip (100, 184).
            val cx = w * 0.5f
            moveTo(cx, h * 0.27f)
            cubicTo(cx - w * 0.05f, h * 0.04f, cx - w * 0.5f, h * 0.04f, cx - w * 0.5f, h * 0.38f)
            cubicTo(cx - w * 0.5f, h * 0.62f, cx - w * 0.1f, h * 0.72f, cx, h * 0.92f)
            cubicTo(cx + w * 0.1f, h * 0.72f, cx + w * 0.5f, h * 0.62f, cx + w * 0.5f, h * 0.38f)
            cubicTo(cx + w * 0.5f, h * 0.04f, cx + w * 0.05f, h * 0.04f, cx, h * 0.27f)
            close()
        }
    }
}
