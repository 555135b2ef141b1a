/*
 * Draws a green sphere with a soft top-left highlight, a squashed ground shadow beneath it and a
 * bold centred text label. onDraw derives the centre and radius from the current size and rebuilds
 * the two radial-gradient shaders only when those change. It then paints the shadow, ball,
 * highlight and label in that order. Setting label triggers a redraw. An animator handed in by the
 * owner is cancelled on detach and translationY is reset to 0.
 */
package com.dallavik.eco

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class EnergyBallView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : View(context, attrs, defStyleAttr) {
        // Animation started by the owner; cancelled when the view is detached.
        var animator: ObjectAnimator? = null

        private val ballFillPaint =
            Paint(
                Paint.ANTI_ALIAS_FLAG,
            )
        private val highlightPaint =
            Paint(
                Paint.ANTI_ALIAS_FLAG,
            )
        private val shadowPaint =
            Paint(
                Paint.ANTI_ALIAS_FLAG,
            ).apply {
                color = Color.parseColor("#40000000")
            }
        private val labelPaint =
            Paint(
                Paint.ANTI_ALIAS_FLAG,
            ).apply {
                color = Color.WHITE
                textAlign = Paint.Align.CENTER
                typeface = Typeface.DEFAULT_BOLD
            }

        // The -1 sentinels never match a real centre, which is always positive after the zero-size
        // check, so the first drawn frame always builds the shaders.
        private var lastRadius = -1f
        private var lastCx = -1f
        private var lastCy = -1f

        var label: String = "+5g"
            set(value) {
                field = value
                invalidate()
            }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            animator?.cancel()
            animator = null
            // Resetting translationY returns the view to its laid-out position if a cancelled
            // animation had moved it vertically.
            translationY = 0f
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val w = width.toFloat()
            val h = height.toFloat()
            // Before layout gives the view a size, nothing is drawn and no shaders are built.
            if (w == 0f || h == 0f) return

            val cx = w / 2f
            val cy = h / 2f
            // One pixel is subtracted so the anti-aliased edge stays inside the bounds. A 100x80
            // view gives a centre of (50, 40) and a radius of 39.
            val radius = min(cx, cy) - 1f

            // The gradients are placed in absolute coordinates around the centre, so they are
            // rebuilt only when the radius or centre changes, not on every frame.
            if (radius != lastRadius || cx != lastCx || cy != lastCy) {
                // The fill gradient's centre is shifted up and left, and its radius of 1.15r
                // reaches past the far edge. With r = 39 the centre is about (39.1, 27.5) and the
                // gradient radius is 44.85.
                ballFillPaint.shader =
                    RadialGradient(
                        cx - radius * 0.28f,
                        cy - radius * 0.32f,
                        radius * 1.15f,
                        intArrayOf(Color.parseColor("#8CDB55"), Color.parseColor("#4CB82E"), Color.parseColor("#1E6010")),
                        floatArrayOf(0f, 0.55f, 1f),
                        Shader.TileMode.CLAMP,
                    )

                // The highlight is a small gradient, 0.38r across, that fades to fully
                // transparent, so outside it the fill shows unchanged when both are drawn on the
                // same circle.
                highlightPaint.shader =
                    RadialGradient(
                        cx - radius * 0.30f,
                        cy - radius * 0.36f,
                        radius * 0.38f,
                        intArrayOf(
                            Color.parseColor("#50A8E870"),
                            Color.parseColor("#18A8E870"),
                            Color.parseColor("#00A8E870"),
                        ),
                        floatArrayOf(0f, 0.5f, 1f),
                        Shader.TileMode.CLAMP,
                    )

                lastRadius = radius
                lastCx = cx
                lastCy = cy
            }

            // Ground shadow
            canvas.save()
            // Scaling Y by 0.22 around the ball's bottom point flattens the shadow circle into an
            // ellipse resting there. save and restore keep the scale from affecting the ball.
            canvas.scale(1f, 0.22f, cx, cy + radius)
            canvas.drawCircle(cx, cy + radius, radius * 0.85f, shadowPaint)
            canvas.restore()

            // Ball
            canvas.drawCircle(cx, cy, radius, ballFillPaint)
            // The highlight is drawn over the fill on the same circle, so order matters: reversed,
            // the fill would hide it.
            canvas.drawCircle(cx, cy, radius, highlightPaint)

            // Label
            labelPaint.textSize = radius * 0.55f
            // Ascent is negative, so this puts the baseline where the text box is centred on cy.
            // With ascent -20 and descent 5, textY = cy + 7.5.
            val textY = cy - (labelPaint.descent() + labelPaint.ascent()) / 2f
            canvas.drawText(label, cx, textY, labelPaint)
        }
    }
