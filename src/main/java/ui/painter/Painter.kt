package ui.painter

import F0.f_2
import G0.k
import G0.n_2
import app.work.ViewFinder
import o1.l_2
import r2.m_2

abstract class Painter {
    private var alpha: Float = 1.0f

    private var colorFilter: k? = null

    private var layoutDirection: l_2 = l_2.Ltr

    private var useLayer = false

    private var layerPaint: m_2? = null

    init {
        C0.e_2(this, 2)
    }

    /**
     * Returns the intrinsic size of the painter.
     */
    abstract val intrinsicSize: Long

    /**
     * Attempts to set the alpha of the drawable painter. If the alpha cannot be
     * set then return false. Otherwise return true.
     */
    abstract fun applyAlpha(alpha: Float): Boolean

    /**
     * Attempts to set the color filter of the drawable painter. If the color filter cannot be
     * set then return false. Otherwise return true.
     */
    abstract fun applyColorFilter(colorFilter: k?): Boolean

    /**
     * Called when the layout direction of the [Painter] is changed.
     * [Painter] implementations that use the layout direction should
     * override this function.
     * */
    open fun onLayoutDirectionChanged(layoutDirection: l_2) {
    }

    /**
     * Method used to draw [Painter] into the provided DrawScope
     */
    protected abstract fun I0.e_2.onDraw()

    fun I0.e_2.draw(
        size: Long,
        alpha: Float,
        colorFilter: k?
    ) {
        // Work is done only when alpha changes from the cached value.
        if (this@Painter.alpha != alpha) {
            // If the subclass can't apply alpha itself, it falls back to a layer painted with that
            // alpha.
            if (!applyAlpha(alpha)) {
                // Full opacity needs no layer, so the layer is dropped.
                if (alpha == 1.0f) {
                    layerPaint?.let { it.d(alpha) }
                    useLayer = false
                } else {
                    obtainPaint().d(alpha)
                    useLayer = true
                }
            }
            this@Painter.alpha = alpha
        }
        // Same fallback as alpha: an unsupported filter is applied through the layer paint.
        if (this@Painter.colorFilter != colorFilter) {
            if (!applyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    layerPaint?.let { it.g(null) }
                    useLayer = false
                } else {
                    obtainPaint().g(colorFilter)
                    useLayer = true
                }
            }
            this@Painter.colorFilter = colorFilter
        }
        val layoutDirection = layoutDirection
        if (this@Painter.layoutDirection != layoutDirection) {
            onLayoutDirectionChanged(layoutDirection)
            this@Painter.layoutDirection = layoutDirection
        }
        val translateLeft = F0.f_2.d(this.d()) - F0.f_2.d(size)
        val translateTop = F0.f_2.b(this.d()) - F0.f_2.b(size)
        (this.J().b as T3.l_2).v(0f, 0f, translateLeft, translateTop)
        // Nothing is drawn for zero alpha or an empty size, yet the translation is still undone.
        if (alpha > 0f && F0.f_2.d(size) > 0 && F0.f_2.b(size) > 0) {
            // The layer is restored in finally so an exception in onDraw leaves the canvas
            // balanced.
            if (useLayer) {
                val bounds = com.bumptech.glide.c_2.G(F0.c_2.b, ViewFinder.rectFromSize(f_2.d(size), f_2.b(size)))
                val canvas = this.J().m()
                try {
                    canvas.o(bounds, obtainPaint())
                    onDraw()
                } finally {
                    canvas.i()
                }
            } else {
                onDraw()
            }
        }
        (this.J().b as T3.l_2).v(-0f, -0f, -translateLeft, -translateTop)
    }

    /**
     * One paint is created lazily and reused for every later layered draw.
     */
    private fun obtainPaint(): m_2 {
        var paint = layerPaint
        if (paint == null) {
            paint = n_2.d()
            layerPaint = paint
        }
        return paint
    }
}
