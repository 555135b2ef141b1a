/*
 * Three optional typefaces; null means the theme supplied no such font.
 */
package com.android.core.theme

data class ThemeTypography(
    val primary: android.graphics.Typeface?,
    val display: android.graphics.Typeface?,
    val mono: android.graphics.Typeface?
)
