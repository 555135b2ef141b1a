package com.android.guide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.toColorInt

/**
 * Full-screen guide overlay that draws a dark background with a transparent cutout
 * around the target view, plus a dashed indicator line and optional tooltip.
 *
 * Features:
 * - CLEAR cutout — transparent area over the target view
 * - Configurable shape: circle or rounded rectangle
 * - Dashed line + dot indicator connecting highlight to tooltip
 * - Hand tap icon (configurable drawable resource) with bounce animation
 * - Custom content layout support
 * - Tap-to-advance on the highlighted area
 * - Absorbs touches outside highlight (no click-through)
 */
@SuppressLint("ViewConstructor")
open class HighlightGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // ============ Configurable graphics ============

    /** Icon drawable ID. 0 = no icon shown. Set before calling showStep(). */
    var handIconRes: Int = 0

    // ============ Current state ============

    private var highlightRect: RectF? = null
    private var isRectHighlight = false
    private var highlightRadius = 0f

    private var hasIndicator = false
    private var indicatorDotX = 0f
    private var indicatorDotY = 0f
    private var indicatorLineStartY = 0f
    private var indicatorLineEndY = 0f

    private var contentView: View? = null
    private var tooltipView: View? = null
    private var handView: ImageView? = null

    private var isCustomContentStep = false
    /**
     * Fired on every qualifying ACTION_UP, so repeated taps on the same step call it repeatedly.
     */
    private var onStepAction: (() -> Unit)? = null

    // ============ Paints ============

    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Alpha CC is 204 of 255, about 80% opaque black.
        color = "#CC000000".toColorInt()
        style = Paint.Style.FILL
    }

    /**
     * CLEAR erases pixels already drawn to full transparency. This relies on the layer set in init
     * so only this view's overlay is erased.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        // Stroke and dash lengths scale by density: at 2.0 the line is 4px wide with 12px dashes
        // and 8px gaps.
        strokeWidth = 2f * context.resources.displayMetrics.density
        pathEffect = DashPathEffect(
            floatArrayOf(6f * context.resources.displayMetrics.density,
                4f * context.resources.displayMetrics.density), 0f
        )
    }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    // ============ Init ============

    init {
        // A FrameLayout skips onDraw by default. Without this the overlay and cutout are never
        // drawn.
        setWillNotDraw(false)
        // An offscreen hardware layer keeps the CLEAR cutout inside this view's buffer, so the
        // content underneath shows through.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    // ============ Public API ============

    /**
     * Show a guide step. If [GuideStep.customContentLayout] is set, renders the custom
     * layout in the center of the screen with no highlight. Otherwise, shows the
     * highlighted view with a tooltip.
     *
     * @param step The guide step to display
     * @param onAction Called when the user taps / progresses
     */
    fun showStep(step: GuideStep, onAction: () -> Unit) {
        onStepAction = onAction

        visibility = VISIBLE

        // Drops the previous step's tooltip, hand and custom view, and resets the indicator and
        // custom flags before the new step renders.
        clearChildViews()

        val render = { showStepAction(step, this) }
        // Positions can only be measured once this view has been laid out
        if (isLaidOut) {
            render()
            return
        }
        // Runs after the layout pass, so getLocationInWindow and height give real values.
        post { render() }
    }

    /** Remove all views and clear state. Call when the guide finishes. */
    fun hide() {
        clearChildViews()
        highlightRect = null
        // Clearing the rect keeps a later onDraw from repainting the old cutout.
        hasIndicator = false

        visibility = GONE
    }

    // ============ Touch handling ============

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val tv = tooltipView
        if (tv != null) {
            val loc = IntArray(2)
            tv.getLocationOnScreen(loc)
            val tooltipRect = RectF(
                loc[0].toFloat(),
                loc[1].toFloat(),
                (loc[0] + tv.width).toFloat(),
                (loc[1] + tv.height).toFloat()
            )
            val myLoc = IntArray(2)
            getLocationOnScreen(myLoc)
            // ev.x/ev.y are relative to this view, so the tooltip's screen rect is shifted into
            // local coordinates. Tooltip at screen (40, 600) and this view at (0, 80) gives local
            // (40, 520).
            tooltipRect.offset(-myLoc[0].toFloat(), -myLoc[1].toFloat())

            if (tooltipRect.contains(ev.x, ev.y)) {

                // Not intercepting lets touches on the tooltip reach its own children.
                return false
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_UP advances, so one tap fires once. Down and move events are still consumed
        // below.
        if (event.action == MotionEvent.ACTION_UP) {
            // A custom content step advances on a tap anywhere this view receives it.
            if (isCustomContentStep) {
                onStepAction?.invoke()
                return true
            }
            val rect = highlightRect
            if (rect != null) {
                val tappedInRect = if (isRectHighlight) {
                    // Hit-tests the square-cornered rect, so taps in the corners outside the drawn
                    // 12dp rounding still count.
                    rect.contains(event.x, event.y)
                } else {
                    val dx = event.x - rect.centerX()
                    val dy = event.y - rect.centerY()
                    val radius = highlightRadius
                    // Compares squared distances to avoid sqrt. Radius 50 and a tap offset (30,
                    // 40) gives 900 + 1600 = 2500, which counts as inside.
                    dy * dy + dx * dx <= radius * radius
                }
                if (tappedInRect) {
                    onStepAction?.invoke()
                }
            }
        }
        // Consume ALL touch events so nothing reaches the content below
        return true
    }

    // ============ Drawing ============

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw dark overlay
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), overlayPaint)

        // Clear the target area (transparent cutout)
        highlightRect?.let { rect ->
            if (isRectHighlight) {
                canvas.drawRoundRect(rect, getDp(12).toFloat(), getDp(12).toFloat(), clearPaint)
            } else {
                // The radius comes from the larger side, so for a non-square target the circle
                // extends past highlightRect on the shorter axis.
                canvas.drawCircle(rect.centerX(), rect.centerY(), highlightRadius, clearPaint)
            }
        }

        // Draw dashed indicator line + dot
        if (hasIndicator) {
            val dotRadius = getDp(3).toFloat()
            canvas.drawCircle(indicatorDotX, indicatorDotY, dotRadius, dotPaint)

            // Dashed vertical line between dot and tooltip
            canvas.drawLine(
                indicatorDotX, indicatorLineStartY,
                indicatorDotX, indicatorLineEndY,
                dashPaint
            )
        }
    }

    // ============ Internal: show different step types ============

    private fun showCustomContent(layoutRes: Int) {
        // Makes onTouchEvent advance on any tap. The null rect means no cutout is drawn.
        isCustomContentStep = true
        highlightRect = null
        hasIndicator = false

        // Inflated against this view only to resolve layout attributes. The explicit lp passed to
        // addView replaces them, centring the view with 32dp side margins.
        val custom = LayoutInflater.from(context).inflate(layoutRes, this, false)
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        lp.marginStart = getDp(32)
        lp.marginEnd = getDp(32)
        addView(custom, lp)
        contentView = custom
    }

    private fun showHighlightStep(step: GuideStep) {
        isCustomContentStep = false
        val target = step.targetView ?: return

        // Determine position
        val isTooltipAbove = step.tooltipPosition == TooltipPosition.ABOVE
        isRectHighlight = step.highlightShape == HighlightShape.ROUNDED_RECT

        // Compute highlight rect from target view position
        val padding = getDp(step.highlightPaddingDp).toFloat()
        val loc = IntArray(2)
        // Both positions are window-relative, so their difference is the target's offset inside
        // this view. Target (100, 400) and overlay (0, 80) give (100, 320).
        target.getLocationInWindow(loc)
        val rootLoc = IntArray(2)
        getLocationInWindow(rootLoc)

        val targetLeft = (loc[0] - rootLoc[0]).toFloat()
        val targetTop = (loc[1] - rootLoc[1]).toFloat()
        val targetW = target.width.toFloat()
        val targetH = target.height.toFloat()

        highlightRect = RectF(
            targetLeft - padding,
            targetTop - padding,
            targetLeft + targetW + padding,
            targetTop + targetH + padding
        )

        // Circle cutout covers the larger side of the target plus padding
        if (!isRectHighlight) {
            // A 80x40px target with 16px padding gives 40 + 16 = 56px.
            highlightRadius = maxOf(targetW, targetH) / 2f + padding
        }

        // Position hand icon AT the target view (center or right-aligned)
        if (handIconRes != 0) {
            val hand = ImageView(context)
            hand.setImageResource(handIconRes)
            val handSize = getDp(48)
            val handLp = LayoutParams(handSize, handSize)
            if (isTooltipAbove) {
                // Right side of highlighted button for ABOVE steps
                handLp.leftMargin = (targetLeft + targetW - handSize - getDp(16)).toInt()
                // Right edge 16dp inside the target's right edge, vertically centred on the
                // target's bottom edge. handSize / 2 is integer division.
                handLp.topMargin = (targetTop + targetH - handSize / 2).toInt()
            } else {
                // Center below highlighted button for BELOW steps
                handLp.leftMargin = (targetLeft + targetW / 2 - getDp(8)).toInt()
                // Left edge 8dp left of the target's centre, top at the target's vertical centre.
                handLp.topMargin = (targetTop + targetH / 2).toInt()
            }
            addView(hand, handLp)
            handView = hand
            // Loops until clearChildViews cancels it.
            startHandAnimation(hand)
        }

        // Tooltip
        if (step.tipText.isNotEmpty()) {
            val tooltip = LayoutInflater.from(context).inflate(
                R.layout.lib_guide_tooltip, this, false
            )
            val tipTv = tooltip.findViewById<TextView>(R.id.tv_guide_tip)
            tipTv.text = step.tipText

            val tipLp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // Align tooltip near the target view's left edge
            val ml = (targetLeft - getDp(16)).toInt()
            // The tooltip starts 16dp left of the target but never closer than 16dp to this view's
            // left edge.
            tipLp.leftMargin = if (ml < getDp(16)) getDp(16) else ml
            tipLp.topMargin = if (isTooltipAbove) {
                // Placed 120dp above the target's top and clamped to 16dp. The tooltip's real
                // height is not considered, so a tall tooltip can overlap the target.
                val t = (targetTop - getDp(120)).toInt()
                if (t < getDp(16)) getDp(16) else t
            } else {
                (targetTop + targetH + getDp(40)).toInt()
            }
            tipLp.marginEnd = getDp(16)

            addView(tooltip, tipLp)
            tooltipView = tooltip

            // Limit the tooltip height so it does not run past the bottom of this view
            tooltip.post { limitTooltipHeight(this, tipLp, tooltip) }

            // Indicator: dashed line + dot connecting highlight to tooltip
            hasIndicator = true
            if (isTooltipAbove) {
                // Dot sits on the padded highlight's top edge at 30% of the target width. The line
                // starts 80dp below the tooltip's top.
                indicatorDotX = targetLeft + targetW * 0.3f
                indicatorDotY = targetTop - padding
                indicatorLineStartY = (tipLp.topMargin + getDp(80)).toFloat()
                indicatorLineEndY = targetTop - padding
            } else {
                indicatorDotX = targetLeft + targetW * 0.35f
                // Dot sits 8dp below the target at 35% width. The line starts 3dp lower, which
                // equals the dot radius, and ends at the tooltip's top.
                indicatorDotY = targetTop + targetH + getDp(8).toFloat()
                indicatorLineStartY = indicatorDotY + getDp(3)
                indicatorLineEndY = tipLp.topMargin.toFloat()
            }
        }
    }

    private fun clearChildViews() {
        contentView?.let { removeView(it) }
        tooltipView?.let { removeView(it) }
        // Cancelling first stops the end actions from restarting startHandAnimation on a removed
        // view.
        handView?.let { it.animate().cancel(); removeView(it) }

        contentView = null
        tooltipView = null
        handView = null
        hasIndicator = false
        isCustomContentStep = false
    }

    // ============ Animation ============

    private fun startHandAnimation(hand: ImageView) {
        // Alternates -6dp and +6dp at 600ms each, giving a 12dp bounce every 1.2s. Each cycle
        // schedules the next one.
        hand.animate()
            .translationY(-getDp(6).toFloat())
            .setDuration(600)
            .withEndAction { animateHand(hand, this) }
            .start()
    }

    companion object {
        @JvmStatic
        fun limitTooltipHeight(view: HighlightGuideView, tipLp: LayoutParams, tooltip: View) {
            // Runs after the tooltip is measured. Height 2000, topMargin 1800 and 16dp = 32px
            // cap it at 168px.
            val maxHeight = view.height - tipLp.topMargin - view.getDp(16)
            if (maxHeight > 0 && tooltip.height > maxHeight) {
                tipLp.height = maxHeight
                tooltip.layoutParams = tipLp
            }
        }

        /** The bounce's way down; its end starts the next bounce. */
        @JvmStatic
        fun animateHand(hand: ImageView, view: HighlightGuideView) {
            hand.animate()
                .translationY(view.getDp(6).toFloat())
                .setDuration(600)
                .withEndAction { runHandAnimation(hand, view) }
                .start()
        }

        @JvmStatic
        fun runHandAnimation(hand: ImageView, view: HighlightGuideView) = view.startHandAnimation(hand)

        // Renders a step once the view is laid out (DeferredCallDispatcher kind 8).
        fun showStepAction(step: GuideStep, view: HighlightGuideView) {
            if (step.customContentLayout != 0) {
                view.showCustomContent(step.customContentLayout)
            } else if (step.targetView != null) {
                view.showHighlightStep(step)
            }
            view.invalidate()
        }
    }

    // ============ Helpers ============

    private fun getDp(dp: Int): Int {
        // Truncates: 3dp at density 2.625 is 7.875, which becomes 7px.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    private fun getDp(dp: Float): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }
}
