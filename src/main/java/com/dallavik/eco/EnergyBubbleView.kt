package com.dallavik.eco

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.math.min

/**
 * Energy bubble with the green leaf icon and a translucent dark disc drawn over it.
 *
 * While not [ready]: the disc covers the leaf, and a sector starting at the top
 *   and sweeping clockwise in proportion to [progress] is cleared to reveal it.
 *
 * When [ready]: only the leaf icon is shown.
 */
class EnergyBubbleView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : FrameLayout(context, attrs, defStyleAttr) {
        private val arcBounds = RectF()

        private val backgroundPaint =
            Paint(
                Paint.ANTI_ALIAS_FLAG,
            ).apply {
                style = Paint.Style.FILL
                color = 0x4D000000
            }
        private val clearPaint =
            Paint(
                Paint.ANTI_ALIAS_FLAG,
            ).apply {
                style = Paint.Style.FILL
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
        private val textPaint =
            Paint(
                Paint.ANTI_ALIAS_FLAG,
            ).apply {
                color = Color.WHITE
                typeface = Typeface.DEFAULT_BOLD
                textAlign = Paint.Align.CENTER
            }

        private val strokePaint =
            Paint(
                Paint.ANTI_ALIAS_FLAG,
            ).apply {
                // 0xCC000000 exceeds Int.MAX_VALUE, so the literal is a Long. toInt keeps the ARGB
                // bits.
                color = 0xCC000000.toInt()
                typeface = Typeface.DEFAULT_BOLD
                textAlign = Paint.Align.CENTER
                style = Paint.Style.STROKE
            }

        var centerText: String = ""
            set(value) {
                field = value
                invalidate()
            }

        /** 0f = fully covered by the disc, 1f = fully revealed. */
        var progress: Float = 0f
            set(value) {
                // Values outside 0..1 are clamped rather than rejected.
                field = value.coerceIn(0f, 1f)
                invalidate()
            }

        var ready: Boolean = false
            set(value) {
                field = value
                // Ready always means fully revealed, whatever progress was before.
                if (value) progress = 1f
                invalidate()
            }

        init {
            // A ViewGroup skips its own drawing by default.
            setWillNotDraw(false)
            // The CLEAR sector must erase only the dark disc. It is drawn in software inside
            // saveLayer below, so the leaf drawn by super.dispatchDraw stays visible.
            setLayerType(LAYER_TYPE_SOFTWARE, null)

            val leafIcon =
                ImageView(context).apply {
                    setImageResource(R.drawable.ic_energy_leaf)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
            addView(leafIcon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        override fun onSizeChanged(
            w: Int,
            h: Int,
            oldw: Int,
            oldh: Int,
        ) {
            super.onSizeChanged(w, h, oldw, oldh)
            arcBounds.set(0f, 0f, w.toFloat(), h.toFloat())
            // Text is 20% of the height and the outline 2%. A 100 px view gives 20 px text with a
            // 2 px stroke.
            val textSize = h * 0.2f
            textPaint.textSize = textSize
            strokePaint.textSize = textSize
            strokePaint.strokeWidth = h * 0.02f
        }

        override fun dispatchDraw(canvas: Canvas) {
            // Children, meaning the leaf, are drawn first so the disc and text sit on top.
            super.dispatchDraw(canvas)

            if (ready) return

            // Not ready: the dark disc covers the leaf, a clockwise sector is cleared by progress.
            val cx = width / 2f
            val cy = height / 2f
            val r = min(cx, cy)

            // Offscreen layer: CLEAR removes disc pixels in this layer only, and the result is
            // composited over the leaf on restore.
            val layerSave = canvas.saveLayer(arcBounds, null)

            // Translucent dark disc
            canvas.drawCircle(cx, cy, r, backgroundPaint)

            // Reveal: progress 1f clears the whole disc; 0f clears nothing
            if (progress > 0f) {
                val sweep = progress * 360f
                // -90 degrees is twelve o'clock and positive sweeps run clockwise. Progress 0.25
                // clears a 90 degree sector from the top to three o'clock.
                canvas.drawArc(arcBounds, -90f, sweep, true, clearPaint)
            }

            // Center text
            if (centerText.isNotEmpty()) {
                val fm = textPaint.fontMetrics
                val ty = cy - (fm.ascent + fm.descent) / 2f
                // The dark stroke is drawn before the white fill, so it shows only as an outline
                // around the glyphs.
                canvas.drawText(centerText, cx, ty, strokePaint)
                canvas.drawText(centerText, cx, ty, textPaint)
            }

            canvas.restoreToCount(layerSave)
        }
    }
