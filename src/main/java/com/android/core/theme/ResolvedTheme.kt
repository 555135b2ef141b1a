package com.android.core.theme

/**
 * The fully-assembled, ready-to-use theme: colors, shapes, typography,
 * animations and components in one bundle.
 */
data class ResolvedTheme(
    val id: String,
    val name: String,
    val isLight: Boolean,
    val colors: ThemeColors,
    val shapes: ThemeShapes,
    val typography: ThemeTypography,
    val animations: ThemeAnimations,
    val components: ThemeComponents,
    /** Resource ID for the default wallpaper drawable, 0 when absent. */
    val defaultWallpaperRes: Int = 0,
    /** Alpha for the default wallpaper (0-255). */
    val defaultWallpaperAlpha: Int = 0xFF,
)
