/*
 * Selects the cutout shape: the overlay draws a circle unless ROUNDED_RECT is chosen.
 */
package com.android.guide

enum class HighlightShape {
    CIRCLE,
    ROUNDED_RECT
}
