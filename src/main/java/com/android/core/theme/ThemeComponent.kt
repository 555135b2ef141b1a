package com.android.core.theme

import android.graphics.drawable.Drawable

/**
 * Three-slot layered drawable for a UI component: background [bg],
 * foreground [fg] and [mask].
 */
data class ThemeComponent(
    val bg: Drawable?,
    val fg: Drawable?,
    val mask: Drawable?,
)
