/*
 * Places the tooltip above or below its target, and ABOVE also moves the hand icon to the target's
 * right side.
 */
package com.android.guide

enum class TooltipPosition {
    ABOVE,
    BELOW
}
