package com.android.core.theme

import android.graphics.drawable.Drawable

/**
 * Theme pack metadata from AndroidManifest meta-data.
 */
data class ThemePackInfo(
    val packageName: String,
    val themeId: String,
    val themeName: String,
    val themeVersion: Int,
    val minHostVersion: Int,
    val author: String,
    val supportsLight: Boolean,
    val preview: Drawable?
)
