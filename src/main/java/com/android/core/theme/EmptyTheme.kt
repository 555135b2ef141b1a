package com.android.core.theme

/**
 * The theme in force until [ThemeManager.init] sets the app's default: every colour 0, no radius,
 * font, animation time or component.
 */
internal val EMPTY_THEME = ResolvedTheme(
    id = "",
    name = "",
    isLight = true,
    colors = ThemeColors(
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    ),
    shapes = ThemeShapes(0f, 0f, 0f, 0f, 0f),
    typography = ThemeTypography(null, null, null),
    animations = ThemeAnimations(0L, 0L, 0L),
    components = ThemeComponents(
        null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null
    )
)
