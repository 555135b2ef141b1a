/*
 * Maps numeric step codes to GuideStep settings for the inherited highlight overlay, then passes
 * each one to showStep along with the caller's completion callback. Step 9 sets a pending flag.
 * The next child view added to this view then triggers onViewAdded, which fills in the completion
 * text and clears the flag. firstProductAmount is read when step 7 is built and when the
 * completion child is added, so it should hold the right value by those points.
 */
package com.hs.steps.guide

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.android.guide.GuideStep
import com.android.guide.HighlightGuideView
import com.android.guide.HighlightShape
import com.android.guide.TooltipPosition
import com.dalvetix.carbon.tracker.reward.R

/**
 * 新用户引导层总控制器，继承通用引导控制器来实现镂空引导效果和视图内容描述。
 *
 */
class NewUserGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HighlightGuideView(context, attrs, defStyleAttr) {

    /**
     * Only step 9 sets this, and the first onViewAdded after it clears it, so just one added child
     * gets the completion text.
     */
    private var completeTipPending = false
    
    /**
     * Formatted into the step 7 tip and the completion text; if it is never assigned, both show 1.
     */
    var firstProductAmount: Int = 1


    init {
        // Assigned in init so the inherited handIconRes already holds this drawable before any
        // step is built or shown.
        handIconRes = R.drawable.ic_guide_hand
    }

    /**
     * 根据步骤编号构建对应的引导步骤并显示，未知编号则忽略。
     */
    fun showGuideStep(step: Int, target: View?, onComplete: (() -> Any?)?) {
        // Codes with no branch, such as 3 or 5, return early without calling showStep, so
        // onComplete is never invoked for them.
        val guideStep = when (step) {
            1 -> GuideStep(
                customContentLayout = R.layout.layout_guide_welcome
            )

            2 -> GuideStep(
                targetView = target,
                tipText = context.getString(R.string.guide_step2_tip)
            )

            // Every "100" in the step 4 string is wrapped in a red font tag (case-sensitive
            // match), and Html.fromHtml turns the result into styled text.
            4 -> GuideStep(
                targetView = target,
                tipText = Html.fromHtml(
                    context.getString(R.string.guide_step4_tip).replace(
                        "100", "<font color='#FF4444'>100</font>", false
                    ),
                    Html.FROM_HTML_MODE_LEGACY
                )
            )

            6 -> GuideStep(
                targetView = target,
                tipText = context.getString(R.string.guide_step6_tip),
                highlightShape = HighlightShape.ROUNDED_RECT
            )

            // Code 70 is separate from 7: it shows a custom layout with no target view and no tip
            // text.
            70 -> GuideStep(
                customContentLayout = R.layout.layout_guide_step7_tip
            )

            7 -> GuideStep(
                targetView = target,
                tipText = context.getString(R.string.guide_step7_tip, firstProductAmount),
                highlightShape = HighlightShape.ROUNDED_RECT,
                highlightPaddingDp = 4f,
                tooltipPosition = TooltipPosition.ABOVE
            )

            8 -> GuideStep(
                targetView = target,
                tipText = context.getString(R.string.guide_step9_tip),
                highlightShape = HighlightShape.CIRCLE,
                highlightPaddingDp = 12f,
                tooltipPosition = TooltipPosition.BELOW
            )

            9 -> {
                completeTipPending = true
                GuideStep(customContentLayout = R.layout.layout_guide_complete)
            }

            else -> return
        }
        // The lambda calls onComplete only when it is non-null and discards its return value.
        showStep(guideStep) { onComplete?.invoke() }
    }

    // 完成页加入后，填入首个产品数量
    override fun onViewAdded(child: android.view.View?) {
        super.onViewAdded(child)
        // The flag is cleared even when the added child has no tv_guide_complete view, in which
        // case no text is set.
        if (completeTipPending) {
            completeTipPending = false
            child?.findViewById<TextView>(R.id.tv_guide_complete)?.text =
                context.getString(R.string.guide_complete, firstProductAmount)
        }
    }
}
