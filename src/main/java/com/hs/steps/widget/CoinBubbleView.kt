/*
 * Draws a coin bubble image with a circular progress overlay that uncovers the image clockwise as
 * progress rises. Until isReady is set, dispatchDraw paints a dark circle in an offscreen layer,
 * clears a pie wedge matching progress and writes the percentage on top. Once the view is ready,
 * only the image is shown. Setting either property forces full opacity and a redraw. onSizeChanged
 * sizes the layer bounds and the text.
 */
package com.hs.steps.widget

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

import com.android.log.LogManager
import com.android.theme.R

import kotlin.math.min

class CoinBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val bgImage: ImageView

    private val fillPaint: Paint
    private val clearPaint: Paint
    private val textPaint: Paint
    private val strokePaint: Paint

    private val drawBounds = RectF()

    private var progressValue = 0f

    /**
     * Input is clamped to 0..1, e.g. 1.3 → 1 and -0.2 → 0.
     */
    var progress: Float
        get() = progressValue
        set(value) {
            val oldProgress = progressValue
            progressValue = value.coerceIn(0f, 1f)
            alpha = 1f
            if (LogManager.verboseEnabled) {
                LogManager.v("CoinBubbleView", "setProgress: id=$id, old=$oldProgress, new=$progressValue, isReady=$isReady, alpha=$alpha")
            }
            // 觸發重繪
            invalidate()
        }

    var isReady = false
        set(value) {
            val oldIsReady = field
            field = value
            // Ready forces progress to 1. Setting isReady to false later leaves progress at 1
            // until progress is set again, so the overlay then draws fully cleared and shows 100%.
            if (value) {
                // 切換到 ready 狀態後，確保進度為 100%
                progressValue = 1f
            }
            alpha = 1f
            if (LogManager.verboseEnabled) {
                LogManager.v("CoinBubbleView", "setReady: id=$id, wasReady=$oldIsReady, nowReady=$field, progress=$progressValue, alpha=$alpha")
            }
            // 觸發重繪 (即使 progress 沒變，狀態變化也需要重繪)
            invalidate()
        }

    init {
        // 初始化畫筆
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            // Semi-transparent black; whatever part of this circle is not cleared dims the coin
            // image below it.
            color = 0x4D000000 // 填充色
        }

        // 建立用於挖空效果的 Paint
        clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            // Porter-Duff CLEAR 模式：在有內容的區域畫圖形會將其變為透明
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xCC000000.toInt()
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
            style = Paint.Style.STROKE
        }
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        bgImage = ImageView(context)
            .apply {
                setImageResource(R.drawable.theme_ic_coin_bubble)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }

        addView(bgImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!isReady) {
            val cx = width.toFloat() / 2f
            val cy = height.toFloat() / 2f
            val radius = min(cx, cy)
            // Offscreen layer over drawBounds: the CLEAR wedge erases only this layer's dark
            // circle, so the bubble image drawn by super.dispatchDraw shows through.
            val saveCount = canvas.saveLayer(drawBounds, null)
            canvas.drawCircle(cx, cy, radius, fillPaint)

            // Starts at -90 degrees, the top, and sweeps clockwise, e.g. progress 0.25 → 90
            // degrees clears the top-right quarter.
            val sweepAngle = progress * 360f
            if (sweepAngle > 0f) {
                canvas.drawArc(drawBounds, -90f, sweepAngle, true, clearPaint)
            }

            // Truncates rather than rounds, e.g. 0.257 → "25%".
            val text = "${(progress * 100).toInt()}%"
            // Centers the text vertically: ascent is negative, so with ascent -20 and descent 5
            // the baseline lands 7.5 px below cy.
            val yPos = cy - (textPaint.fontMetrics.run { ascent + descent } / 2f)

            // Outline first, then the fill over it, so the dark stroke appears as a border around
            // the white text.
            canvas.drawText(text, cx, yPos, strokePaint)
            canvas.drawText(text, cx, yPos, textPaint)

            // 恢復畫布
            canvas.restoreToCount(saveCount)


        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // drawBounds stays empty until the first size change, and both the saved layer and the arc
        // rely on it.
        super.onSizeChanged(w, h, oldw, oldh)
        // 設定繪圖區域
        drawBounds.set(0f, 0f, w.toFloat(), h.toFloat())

        // 動態調整文字大小
        val textSize = h * 0.24f
        // Sizes scale with height, e.g. h = 100 px gives 24 px text and a 2 px outline.
        textPaint.textSize = textSize
        strokePaint.apply {
            this.textSize = textSize
            strokeWidth = h * 0.02f
        }
    }
}
