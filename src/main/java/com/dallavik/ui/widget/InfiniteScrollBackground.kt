package com.dallavik.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat

/** One image tiled down the view at the view's width; while scrolling it slides down without end. */
class InfiniteScrollBackground @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var image: Drawable? = null
    private var imageWidth = 1f
    private var imageHeight = 1f
    private var offset = 0f
    private val scroller = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 20_000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { offset = it.animatedValue as Float; invalidate() }
    }

    /** [width] by [height] is the image's aspect, kept when it is scaled to the view's width. */
    fun setBackgroundResource(resId: Int, width: Float, height: Float) {
        image = ContextCompat.getDrawable(context, resId)
        imageWidth = width
        imageHeight = height
        invalidate()
    }

    fun startScroll() {
        if (!scroller.isStarted) scroller.start()
    }

    fun stopScroll() = scroller.cancel()

    fun resumeScroll() = if (scroller.isPaused) scroller.resume() else startScroll()

    override fun onDraw(canvas: Canvas) {
        val d = image ?: return
        val tile = (width * imageHeight / imageWidth).toInt().coerceAtLeast(1)
        var top = (offset * tile).toInt() - tile
        while (top < height) {
            d.setBounds(0, top, width, top + tile)
            d.draw(canvas)
            top += tile
        }
    }
}
