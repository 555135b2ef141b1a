/*
 * Reads a theme shipped as resources inside another installed package and turns it into a
 * ResolvedTheme, taking every missing value from a default theme given by the caller. The
 * constructor opens a context on that package. resolve() then reads the id and name from manifest
 * meta-data and calls one resolver per section. Each resolver goes through small readers that look
 * a resource up by name and type, and use a fallback when the lookup returns 0. Icons, the preview
 * and the wallpaper are fetched separately on demand, and only icons are kept in a 30-entry LRU
 * cache.
 */
package com.android.core.theme

import androidx.core.content.ContextCompat as ColorResolver
import androidx.core.content.res.ResourcesCompat
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.LruCache

/**
 * hostContext supplies the package manager and the screen density, packageName names the package
 * whose resources are read, and defaultTheme provides every fallback value.
 */
class ThemeResourceLoader(
    private val hostContext: Context,
    private val packageName: String,
    private val defaultTheme: ResolvedTheme
) {
    /**
     * Throws PackageManager.NameNotFoundException when the package isn't installed, so
     * construction fails here rather than in resolve(). Without CONTEXT_INCLUDE_CODE the package's
     * code is not loaded; only its resources are used.
     */
    private val themeContext: Context = hostContext.createPackageContext(packageName, Context.CONTEXT_RESTRICTED)
    /**
     * Every lookup below goes through this Resources object and passes packageName to
     * getIdentifier, so names are matched only in the theme package.
     */
    private val themeRes: Resources = themeContext.resources

    // Icons loaded on demand
    private val iconCache = LruCache<String, Drawable>(30)

    /**
     * Builds a new ResolvedTheme on each call and caches nothing, so every call re-reads all
     * resources. The id falls back to the package name and the name falls back to the id, so a
     * theme with no meta-data gets packageName for both. isLight is false when no theme_is_light
     * bool exists.
     */
    fun resolve(): ResolvedTheme {
        val id = readMetaData(packageName, "com.dalvetix.theme.THEME_ID") ?: packageName
        val name = readMetaData(packageName, "com.dalvetix.theme.THEME_NAME") ?: id
        val isLight = readBoolean("theme_is_light", false)

        return ResolvedTheme(
            id = id,
            name = name,
            isLight = isLight,
            colors = resolveColors(),
            shapes = resolveShapes(),
            typography = resolveTypography(),
            animations = resolveAnimations(),
            components = resolveComponents()
        )
    }

    // ==========================================================
    // Progressive icon loading (LRU-cached)
    // ==========================================================

    fun getIcon(slotName: String): Drawable? {
        // A hit returns the same Drawable object every time. State that one caller sets on it,
        // such as bounds or alpha, is seen by every other caller of the same slot.
        iconCache.get(slotName)?.let { return it }

        // getIdentifier returns 0 for an unknown name. Misses are not cached, so asking again for
        // an absent slot repeats the lookup.
        val id = themeRes.getIdentifier(slotName, "drawable", packageName)
        if (id == 0) return null

        // Only a drawable that loaded is put in the cache; a null result leaves the slot uncached.
        val drawable = ColorResolver.getDrawable(themeContext, id) ?: return null
        iconCache.put(slotName, drawable)
        return drawable
    }

    /** Theme preview image (cover or wallpaper). */
    fun getPreview(): Drawable? {
        // The cover comes through getIcon and is cached, but the wallpaper fallback is not.
        return getIcon("theme_cover") ?: getWallpaper()
    }

    /**
     * Looks the resource up the same way as getIcon but skips iconCache, so each call loads a new
     * Drawable.
     */
    fun getWallpaper(): Drawable? {
        val id = themeRes.getIdentifier("theme_wallpaper", "drawable", packageName)
        if (id == 0) return null
        return ColorResolver.getDrawable(themeContext, id)
    }

    /**
     * Clamps the theme's integer to the range 0..255. A value of 300 returns 255, -5 returns 0,
     * and a missing resource returns 255.
     */
    fun getWallpaperAlpha(): Int {
        val alpha = readInt("theme_wallpaper_alpha", 255)
        return alpha.coerceIn(0, 255)
    }

    // ==========================================================
    // Private: Resolve from theme APK
    // ==========================================================

    private fun resolveColors(): ThemeColors {
        // Each color takes the theme's value when the named color resource exists, and otherwise
        // the default theme's color.
        val d = defaultTheme.colors
        // primary and wallpaperCard are read first because later fields fall back to these
        // resolved values instead of to the defaults.
        val primary = readColor("theme_color_primary", d.primary)
        val wallpaperCard = readColor("theme_color_wallpaper_card", d.wallpaperCard)
        // surfaceScreenCard falls back to the resolved wallpaperCard, while both tab indicators,
        // btnStore and feedbackCardUser fall back to the resolved primary. A theme that defines
        // only theme_color_primary therefore still recolors those four fields, while every other
        // color keeps its default. iconCoupon pairs readColorOrNull with the default, which gives
        // the same result as readColor.
        return ThemeColors(
            primary = primary,
            surface = readColor("theme_color_surface", d.surface),
            surfaceScreen = readColor("theme_color_surface_screen", d.surfaceScreen),
            surfaceCoinPill = readColor("theme_color_surface_coin_pill", d.surfaceCoinPill),
            wallpaperCard = wallpaperCard,
            surfaceScreenCard = readColor("theme_color_surface_screen_card", wallpaperCard),
            surfaceDialog = readColor("theme_color_surface_dialog", d.surfaceDialog),
            surfaceWallpaperTitleBar = readColor("theme_color_surface_wallpaper_title_bar", d.surfaceWallpaperTitleBar),
            surfaceWallpaperNav = readColor("theme_color_surface_wallpaper_nav", d.surfaceWallpaperNav),
            surfaceNav = readColor("theme_color_surface_nav", d.surfaceNav),
            surfaceDrawer = readColor("theme_color_surface_drawer", d.surfaceDrawer),
            surfaceInput = readColor("theme_color_surface_input", d.surfaceInput),
            surfaceInputField = readColor("theme_color_surface_input_field", d.surfaceInputField),
            surfaceOverlay = readColor("theme_color_surface_overlay", d.surfaceOverlay),
            wallpaperTabBar = readColor("theme_color_wallpaper_tab_bar", d.wallpaperTabBar),
            screenTabBar = readColor("theme_color_screen_tab_bar", d.screenTabBar),
            wallpaperTabTextSelected = readColor("theme_color_wallpaper_tab_text_selected", d.wallpaperTabTextSelected),
            wallpaperTabTextUnselected = readColor("theme_color_wallpaper_tab_text_unselected", d.wallpaperTabTextUnselected),
            screenTabTextSelected = readColor("theme_color_screen_tab_text_selected", d.screenTabTextSelected),
            screenTabTextUnselected = readColor("theme_color_screen_tab_text_unselected", d.screenTabTextUnselected),
            wallpaperTabIndicator = readColor("theme_color_wallpaper_tab_indicator", primary),
            screenTabIndicator = readColor("theme_color_screen_tab_indicator", primary),
            pillTabBar = readColor("theme_color_pill_tab_bar", d.pillTabBar),
            pillTabIndicator = readColor("theme_color_pill_tab_indicator", d.pillTabIndicator),
            pillTabTextSelected = readColor("theme_color_pill_tab_text_selected", d.pillTabTextSelected),
            pillTabTextUnselected = readColor("theme_color_pill_tab_text_unselected", d.pillTabTextUnselected),
            primary20 = readColor("theme_color_primary_20", d.primary20),
            primary40 = readColor("theme_color_primary_40", d.primary40),
            gradientStart = readColor("theme_color_gradient_start", d.gradientStart),
            gradientEnd = readColor("theme_color_gradient_end", d.gradientEnd),
            textPrimary = readColor("theme_color_text_primary", d.textPrimary),
            textSecondary = readColor("theme_color_text_secondary", d.textSecondary),
            textTertiary = readColor("theme_color_text_tertiary", d.textTertiary),
            textDisabled = readColor("theme_color_text_disabled", d.textDisabled),
            textAccent = readColor("theme_color_text_accent", d.textAccent),
            textStepCount = readColor("theme_color_text_step_count", d.textStepCount),
            textOnPrimary = readColor("theme_color_text_on_primary", d.textOnPrimary),
            success = readColor("theme_color_success", d.success),
            error = readColor("theme_color_error", d.error),
            warning = readColor("theme_color_warning", d.warning),
            info = readColor("theme_color_info", d.info),
            navSelected = readColor("theme_color_nav_selected", d.navSelected),
            navUnselected = readColor("theme_color_nav_unselected", d.navUnselected),
            ringProgressStart = readColor("theme_color_ring_progress_start", d.ringProgressStart),
            ringProgressEnd = readColor("theme_color_ring_progress_end", d.ringProgressEnd),
            ringBg = readColor("theme_color_ring_bg", d.ringBg),
            weekRingBg = readColor("theme_color_week_ring_bg", d.weekRingBg),
            weekRingProgress = readColor("theme_color_week_ring_progress", d.weekRingProgress),
            weekLabelActive = readColor("theme_color_week_label_active", d.weekLabelActive),
            weekLabelInactive = readColor("theme_color_week_label_inactive", d.weekLabelInactive),
            wallpaperCardDivider = readColor("theme_color_wallpaper_card_divider", d.wallpaperCardDivider),
            screenCardDivider = readColor("theme_color_screen_card_divider", d.screenCardDivider),
            switchTrackActive = readColor("theme_color_switch_track_active", d.switchTrackActive),
            switchTrackInactive = readColor("theme_color_switch_track_inactive", d.switchTrackInactive),
            statusBar = readColor("theme_color_status_bar", d.statusBar),
            navigationBar = readColor("theme_color_navigation_bar", d.navigationBar),
            btnStore = readColorOrNull("theme_color_btn_store") ?: primary,
            iconCoupon = readColorOrNull("theme_color_icon_coupon") ?: d.iconCoupon,
            feedbackCardUser = readColorOrNull("theme_color_feedback_card_user") ?: primary,
            feedbackCardCs = readColor("theme_color_feedback_card_cs", d.feedbackCardCs)
        )
    }

    private fun resolveShapes(): ThemeShapes {
        val d = defaultTheme.shapes
        // Read as Dimension (dp) and convert to px
        val density = hostContext.resources.displayMetrics.density
        // Defaults are multiplied by the host's density, while a theme dimen needs no scaling
        // because getDimension already returns pixels. Example: a default cardRadius of 10f at
        // density 3.0 gives 30f when the theme has no theme_shape_card_radius.
        return ThemeShapes(
            cardRadius = readDimension("theme_shape_card_radius", d.cardRadius * density),
            dialogRadius = readDimension("theme_shape_dialog_radius", d.dialogRadius * density),
            buttonRadius = readDimension("theme_shape_button_radius", d.buttonRadius * density),
            inputRadius = readDimension("theme_shape_input_radius", d.inputRadius * density),
            chipRadius = readDimension("theme_shape_chip_radius", d.chipRadius * density)
        )
    }

    /**
     * Fonts have no defaults from defaultTheme: each slot is either the theme's font or null.
     */
    private fun resolveTypography(): ThemeTypography {
        return ThemeTypography(
            primary = readFont("theme_font_primary"),
            display = readFont("theme_font_display"),
            mono = readFont("theme_font_mono")
        )
    }

    /**
     * Integer resources are read as Int and widened to Long. Defaults pass through toInt() first,
     * so a default above Int.MAX_VALUE would wrap. Example: with no theme_anim_duration_short, a
     * default of 200L comes back as 200L.
     */
    private fun resolveAnimations(): ThemeAnimations {
        val d = defaultTheme.animations
        return ThemeAnimations(
            durationShort = readInt("theme_anim_duration_short", d.durationShort.toInt()).toLong(),
            durationMedium = readInt("theme_anim_duration_medium", d.durationMedium.toInt()).toLong(),
            durationLong = readInt("theme_anim_duration_long", d.durationLong.toInt()).toLong()
        )
    }

    /**
     * loadComponent resolves each component slot from three drawable names, while the last three
     * fields are raw JSON text rather than drawables. Missing pieces stay null, and nothing here
     * falls back to defaultTheme.
     */
    private fun resolveComponents(): ThemeComponents {
        return ThemeComponents(
            page = loadComponent("page"),
            screenPage = loadComponent("screen_page"),
            card = loadComponent("card"),
            screenCard = loadComponent("screen_card"),
            dialog = loadComponent("dialog"),

            switch = loadComponent("switch"),
            spinner = loadComponent("spinner"),
            btnPrimary = loadComponent("btn_primary"),
            btnGradient = loadComponent("btn_gradient"),
            input = loadComponent("input"),
            screenInput = loadComponent("screen_input"),

            navBar = loadComponent("nav_bar"),
            screenNavBar = loadComponent("screen_nav_bar"),
            wallpaperTabBar = loadComponent("wallpaper_tab_bar"),
            screenTabBar = loadComponent("screen_tab_bar"),
            wallpaperTitleBar = loadComponent("wallpaper_title_bar"),
            screenTitleBar = loadComponent("screen_title_bar"),
            chip = loadComponent("chip"),
            ecoCard = loadComponent("eco_card"),
            redeemButtonLottie = rawJson("theme_redeem_button_lottie"),
            pageAnimation = rawJson("theme_page_animation"),
            dockAnimation = rawJson("theme_dock_animation")
        )
    }

    /**
     * Builds names by prefix: slot "card" reads theme_bg_card, theme_fg_card and theme_mask_card.
     * Returns null only when all three are missing, so a component with a single layer still comes
     * back, with the other two layers null.
     */
    private fun loadComponent(slot: String): ThemeComponent? {
        val bg = getDrawable("theme_bg_$slot")
        val fg = getDrawable("theme_fg_$slot")
        val mask = getDrawable("theme_mask_$slot")
        if (bg == null && fg == null && mask == null) return null
        return ThemeComponent(bg = bg, fg = fg, mask = mask)
    }

    /** Load a raw-resource JSON (Lottie/animation). Returns the JSON string or null. */
    private fun rawJson(name: String): String? {
        // Looks up a resource of type raw; 0 means the theme has no such file.
        val id = themeRes.getIdentifier(name, "raw", packageName)
        if (id == 0) return null
        // Any failure while opening or reading the stream yields null, and use closes the reader
        // either way.
        return try {
            themeRes.openRawResource(id).bufferedReader().use { it.readText() }
        } catch (e: Throwable) {
            null
        }
    }

    // ==========================================================
    // Low-level resource readers
    // ==========================================================

    private fun readColor(name: String, fallback: Int): Int {
        val id = themeRes.getIdentifier(name, "color", packageName)
        // Falls back only when the name is absent. A color that exists is returned whatever its
        // value, even a fully transparent one.
        return if (id != 0) ColorResolver.getColor(themeContext, id) else fallback
    }

    /**
     * Returns null instead of a fallback so the caller can choose one with ?:, as resolveColors
     * does for btnStore and feedbackCardUser.
     */
    private fun readColorOrNull(name: String): Int? {
        val id = themeRes.getIdentifier(name, "color", packageName)
        return if (id != 0) ColorResolver.getColor(themeContext, id) else null
    }

    private fun readDimension(name: String, fallback: Float): Float {
        val id = themeRes.getIdentifier(name, "dimen", packageName)
        return if (id != 0) themeRes.getDimension(id) else fallback
    }

    private fun readInt(name: String, fallback: Int): Int {
        val id = themeRes.getIdentifier(name, "integer", packageName)
        return if (id != 0) themeRes.getInteger(id) else fallback
    }

    private fun readBoolean(name: String, fallback: Boolean): Boolean {
        val id = themeRes.getIdentifier(name, "bool", packageName)
        return if (id != 0) themeRes.getBoolean(id) else fallback
    }

    private fun readString(name: String): String? {
        val id = themeRes.getIdentifier(name, "string", packageName)
        return if (id != 0) themeRes.getString(id) else null
    }

    private fun getDrawable(name: String): Drawable? {
        val id = themeRes.getIdentifier(name, "drawable", packageName)
        // Unlike getIcon, this skips the cache, so each component layer is loaded as a new
        // Drawable on every resolve().
        return if (id != 0) ColorResolver.getDrawable(themeContext, id) else null
    }

    /**
     * Read a font resource (ttf/otf) from the theme APK as a Typeface.
     * Returns null if not present — caller can fall back to the platform default.
     */
    private fun readFont(name: String): android.graphics.Typeface? {
        val id = themeRes.getIdentifier(name, "font", packageName)
        // A font that exists but fails to load also returns null, so callers cannot tell a broken
        // font from a missing one.
        return if (id != 0) {
            try {
                ResourcesCompat.getFont(themeContext, id)
            } catch (e: Throwable) {
                null
            }
        } else null
    }

    private fun readMetaData(pkg: String, key: String): String? {
        return try {
            // API 33 and above use the ApplicationInfoFlags overload; older releases use the
            // int-flag form.
            val appInfo = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                hostContext.packageManager.getApplicationInfo(pkg, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
            } else {
                @Suppress("DEPRECATION")
                hostContext.packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
            }
            // metaData is null when the package declares no meta-data, and Bundle.getString
            // returns null when the key holds a non-string value.
            appInfo.metaData?.getString(key)
        } catch (_: Throwable) {
            // A missing package or any other failure yields null, which resolve() replaces with
            // its fallback.
            null
        }
    }
}
