package com.android.guide

import android.view.View

/**
 * customContentLayout wins over targetView. With neither set, the step shows only the dark
 * overlay.
 */
data class GuideStep(
    /** The view to highlight. Null = no highlight. */
    val targetView: View? = null,
    /** Tooltip text. Empty = no tooltip. */
    val tipText: CharSequence = "",
    /** Shape of the highlight cutout. */
    val highlightShape: HighlightShape = HighlightShape.CIRCLE,
    /** Tooltip placement. */
    val tooltipPosition: TooltipPosition = TooltipPosition.BELOW,
    /** Padding around the target view in dp. */
    val highlightPaddingDp: Float = 8f,
    /** Custom content layout resource. 0 = highlight the target view instead. */
    val customContentLayout: Int = 0
)
