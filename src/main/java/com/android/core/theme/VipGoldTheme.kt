/*
 * Defines a complete built-in theme as constants and bundles them into INSTANCE: colors, dp corner
 * radii, durations, no fonts and no component drawables, with isLight false.
 */
package com.android.core.theme

object VipGoldTheme {
    const val ID = "vip_gold"
    const val NAME = "VIP Gold"

    /**
     * Color literals with the top bit set are Long in Kotlin and need toInt(), which wraps them to
     * negative Int values. primary20, primary40 and switchTrackInactive already fit in Int and are
     * written without it. The fields that ThemeResourceLoader derives from primary or
     * wallpaperCard hold the same values here, so this theme looks the same whichever way those
     * fallbacks go.
     */
    val COLORS = ThemeColors(
        primary = 0xFFC8902A.toInt(),
        surface = 0xFF0D0800.toInt(),
        surfaceScreen = 0xFF0D0800.toInt(),
        surfaceCoinPill = 0xFF1C1200.toInt(),
        wallpaperCard = 0xFF1C1200.toInt(),
        surfaceScreenCard = 0xFF1C1200.toInt(),
        surfaceDialog = 0xFF2A1A00.toInt(),
        surfaceWallpaperTitleBar = 0xFF0D0800.toInt(),
        surfaceWallpaperNav = 0xD60D0800.toInt(),
        surfaceNav = 0xFF0A0600.toInt(),
        surfaceDrawer = 0xFF0D0800.toInt(),
        surfaceInput = 0xFF2A1A00.toInt(),
        surfaceInputField = 0xFF3D2800.toInt(),
        surfaceOverlay = 0x80000000.toInt(),
        wallpaperTabBar = 0xFF2A1A00.toInt(),
        screenTabBar = 0xFF2A1A00.toInt(),
        wallpaperTabTextSelected = 0xFFFFD24D.toInt(),
        wallpaperTabTextUnselected = 0xFF888888.toInt(),
        screenTabTextSelected = 0xFFFFD24D.toInt(),
        screenTabTextUnselected = 0xFF888888.toInt(),
        wallpaperTabIndicator = 0xFFC8902A.toInt(),
        screenTabIndicator = 0xFFC8902A.toInt(),
        pillTabBar = 0xFF2A1A00.toInt(),
        pillTabIndicator = 0xFFC8902A.toInt(),
        pillTabTextSelected = 0xFFFFD24D.toInt(),
        pillTabTextUnselected = 0xFF888888.toInt(),
        primary20 = 0x33C8902A,
        primary40  = 0x66C8902A,
        gradientStart = 0xFFFFD24D.toInt(),
        gradientEnd = 0xFFC8902A.toInt(),
        textPrimary = 0xFFF0F0F0.toInt(),
        textSecondary = 0xFFD3D3D3.toInt(),
        textTertiary = 0xFF888888.toInt(),
        textDisabled = 0xFF555555.toInt(),
        textAccent = 0xFFFFD24D.toInt(),
        textStepCount = 0xFFFFD24D.toInt(),
        textOnPrimary = 0xFF3D2000.toInt(),
        success = 0xFF10B981.toInt(),
        error = 0xFFEF4444.toInt(),
        warning = 0xFFFFD24D.toInt(),
        info = 0xFF3B82F6.toInt(),
        navSelected = 0xFFFFD24D.toInt(),
        navUnselected = 0xFF9A7B30.toInt(),
        ringProgressStart = 0xFFFFD24D.toInt(),
        ringProgressEnd = 0xFFC8902A.toInt(),
        ringBg = 0xFF2A1A00.toInt(),
        weekRingBg = 0xFF2A1A00.toInt(),
        weekRingProgress = 0xFFC8902A.toInt(),
        weekLabelActive = 0xFFFFD24D.toInt(),
        weekLabelInactive = 0xFF4A3A1A.toInt(),
        wallpaperCardDivider = 0xFF2A1A00.toInt(),
        screenCardDivider = 0xFF2A1A00.toInt(),
        switchTrackActive = 0xFFC8902A.toInt(),
        switchTrackInactive = 0x40C8902A,
        statusBar = 0xFF0D0800.toInt(),
        navigationBar = 0xFF0A0600.toInt(),
        btnStore = 0xFFC8902A.toInt(),
        iconCoupon = 0xFFFFD24D.toInt(),
        feedbackCardUser = 0xFFC8902A.toInt(),
        feedbackCardCs = 0xFF2A1A00.toInt(),
    )

    /**
     * Radii are in dp. A ThemeResourceLoader using this theme as its default multiplies them by
     * density, so buttonRadius 28f becomes 56f pixels at density 2.0.
     */
    val SHAPES = ThemeShapes(
        cardRadius = 10f,
        dialogRadius = 16f,
        buttonRadius = 28f,
        inputRadius = 12f,
        chipRadius = 8f
    )

    /**
     * All three are null: this theme supplies no custom fonts.
     */
    val TYPOGRAPHY = ThemeTypography(
        primary = null,
        display = null,
        mono = null
    )

    /**
     * Durations are Long. A loader using this theme as its default converts them with toInt(), and
     * these small values survive that unchanged.
     */
    val ANIMATIONS = ThemeAnimations(
        durationShort = 200L,
        durationMedium = 300L,
        durationLong = 500L
    )

    /**
     * Twenty-two positional nulls, one for each field that resolveComponents fills by name, so
     * this theme has no component drawables or animation JSON. Their order must match the
     * ThemeComponents constructor.
     */
    val COMPONENTS = ThemeComponents(
        null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null
    )

    /**
     * Bundles the pieces above into one theme. Passed as a ThemeResourceLoader's defaultTheme, it
     * supplies every color, radius and duration that the theme package leaves out.
     */
    val INSTANCE = ResolvedTheme(
        id = ID,
        name = NAME,
        isLight = false,
        colors = COLORS,
        shapes = SHAPES,
        typography = TYPOGRAPHY,
        animations = ANIMATIONS,
        components = COMPONENTS
    )
}
