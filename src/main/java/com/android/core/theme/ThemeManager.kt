package com.android.core.theme

import androidx.core.content.ContextCompat as ColorResolver
import com.android.log.LogManager
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ViewGroup
import androidx.core.content.edit
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Singleton theme manager — single source of truth for theme state.
 *
 * - Loads ResolvedTheme from ThemeResourceLoader or the default theme.
 * - Exposes current theme's colors, shapes, typography, components, animations.
 * - Manages wallpaper Drawable injection into Activity windows.
 * - Persists the selected theme package name to SharedPreferences.
 * - Notifies listeners when a theme change occurs.
 *
 * Usage:
 *   ThemeManager.init(context, defaultTheme)
 *   ThemeManager.colors.primary
 *   ThemeManager.shapes.cardRadius
 *   ThemeManager.applyWallpaper(activity)
 */
object ThemeManager {

    private const val TAG = "ThemeManager"
    private const val PREF_NAME = "theme_prefs"
    private const val KEY_SELECTED_THEME = "selected_theme"

    /** Cached application context for lazy resource access. */
    @Volatile
    private var appContext: android.content.Context? = null

    @Volatile
    private var resourceLoader: ThemeResourceLoader? = null

    @Volatile
    private var isInitialized = false

    /** The resolved theme built from the active theme pack or defaults.
     * Initialized with EMPTY_THEME so all derived properties (colors, shapes,
     * typography, etc.) work before init() is called. */
    @Volatile
    private var current: ResolvedTheme = EMPTY_THEME

    /** The app's default theme instance (no overrides). Set during init(). */
    lateinit var defaultThemeInstance: ResolvedTheme
        private set

    /** Cached wallpaper Drawable, or null if no wallpaper is available. */
    @Volatile
    private var wallpaper: Drawable? = null

    /** Alpha for wallpaper (0-255). */
    private var wallpaperAlpha = 255

    /** Colors from the previous theme. */
    @Volatile
    var prevColors: ThemeColors = EMPTY_THEME.colors
        private set

    private val listeners = CopyOnWriteArrayList<OnThemeChangedListener>()

    // ──── Properties ────

    val colors: ThemeColors get() = current.colors
    val shapes: ThemeShapes get() = current.shapes
    val typography: ThemeTypography get() = current.typography
    val components: ThemeComponents get() = current.components
    val animations: ThemeAnimations get() = current.animations
    val currentThemeId: String get() = current.id
    val currentThemeName: String get() = current.name
    val isLight: Boolean get() = current.isLight
    /**
     * The lateinit check keeps this false, instead of throwing, before init() has run.
     */
    val isDefaultTheme: Boolean
        get() = ThemeManager::defaultThemeInstance.isInitialized &&
                current.id == defaultThemeInstance.id

    /** The loaded wallpaper Drawable, or null. Set on activities via [applyWallpaper]. */
    val wallpaperDrawable: Drawable? get() = wallpaper

    // ──── Initialization ────

    /** Initialize the theme manager. */
    fun init(context: android.content.Context, defaultTheme: ResolvedTheme) {
        // Both fields are assigned before the isInitialized check, so a repeated init() still
        // replaces the default theme and context but does not reload the current theme.
        // resolveDefaultWithDensity() reads defaultThemeInstance, so it must be set before
        // loadTheme() runs.
        this.defaultThemeInstance = defaultTheme
        this.appContext = context.applicationContext
        if (isInitialized) return

        val prefs = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE)
        val selectedPackage = prefs.getString(KEY_SELECTED_THEME, null)
        LogManager.d(TAG, "init: selectedPackage=$selectedPackage")
        loadTheme(context, selectedPackage)
        // The flag is set only after the first load, so a repeated init() does not overwrite a
        // theme applied since.
        isInitialized = true
        LogManager.d(TAG, "init done: id=${current.id}, surface=0x${Integer.toHexString(current.colors.surface)}, primary=0x${Integer.toHexString(current.colors.primary)}, wallpaperCard=0x${Integer.toHexString(current.colors.wallpaperCard)}, surfaceNav=0x${Integer.toHexString(current.colors.surfaceNav)}")
    }

    // ──── Theme Loading ────

    private fun loadTheme(context: android.content.Context, themePackageName: String?) {
        if (themePackageName == null) {
            LogManager.d(TAG, "loadTheme: null package, loading default")
            current = resolveDefaultWithDensity(context)
            resourceLoader = null
            // A resource id of 0 means the default theme has no wallpaper.
            if (current.defaultWallpaperRes != 0) {
                wallpaper = ColorResolver.getDrawable(context, current.defaultWallpaperRes)
                wallpaperAlpha = current.defaultWallpaperAlpha
            } else {
                wallpaper = null
            }
            LogManager.d(TAG, "loadTheme default: surface=0x${Integer.toHexString(current.colors.surface)}, primary=0x${Integer.toHexString(current.colors.primary)}, wallpaper=${wallpaper != null}")
            return
        }
        try {
            LogManager.d(TAG, "loadTheme: loading pack $themePackageName")
            val loader = ThemeResourceLoader(context, themePackageName, defaultThemeInstance)
            // If resolve() throws, current and resourceLoader keep their old values until the
            // catch block resets them.
            current = loader.resolve()
            resourceLoader = loader

            // Load wallpaper if the loader has one
            wallpaper = loader.getWallpaper()
            wallpaperAlpha = loader.getWallpaperAlpha()

            LogManager.d(TAG, "loadTheme pack: id=${current.id}, surface=0x${Integer.toHexString(current.colors.surface)}, primary=0x${Integer.toHexString(current.colors.primary)}, components.card=${current.components.card != null}, wallpaper=${wallpaper != null}")
        } catch (e: Throwable) {
            LogManager.e(TAG, "Failed to load theme pack: $themePackageName, reverting to default: ${e.message}")
            current = resolveDefaultWithDensity(context)
            resourceLoader = null
            if (current.defaultWallpaperRes != 0) {
                wallpaper = ColorResolver.getDrawable(context, current.defaultWallpaperRes)
                wallpaperAlpha = current.defaultWallpaperAlpha
            } else {
                wallpaper = null
            }
            // Clear invalid saved preference
            val prefs = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE)
            prefs.edit { remove(KEY_SELECTED_THEME) }
        }
    }

    // ──── Default theme density computation ────

    /** Build the default theme with shapes scaled by the current density.
     *  Missing component slots are filled from app drawable and raw resources. */
    private fun resolveDefaultWithDensity(context: android.content.Context): ResolvedTheme {
        // Shapes are stored in dp and turned into pixels here. For example, a 12dp card radius at
        // density 2.75 gives 33px.
        val density = context.resources.displayMetrics.density
        val base = defaultThemeInstance

        // Scale raw dp shapes by density
        val scaledShapes = ThemeShapes(
            cardRadius = base.shapes.cardRadius * density,
            dialogRadius = base.shapes.dialogRadius * density,
            buttonRadius = base.shapes.buttonRadius * density,
            inputRadius = base.shapes.inputRadius * density,
            chipRadius = base.shapes.chipRadius * density
        )

        // Check for app resources that fill ThemeComponent slots
        val allowed = base.components
        // A component the default theme already defines always wins. App resources only fill slots
        // that are null.
        val effectiveComponents = allowed.copy(
            wallpaperTitleBar = allowed.wallpaperTitleBar
                ?: drawableComponent(context, "wallpaper_title_bar"),
            wallpaperTabBar = allowed.wallpaperTabBar
                ?: drawableComponent(context, "wallpaper_tab_bar"),
            redeemButtonLottie = allowed.redeemButtonLottie
                ?: rawJsonFromApp(context, "theme_redeem_button_lottie"),
            pageAnimation = allowed.pageAnimation
                ?: rawJsonFromApp(context, "theme_page_animation"),
            dockAnimation = allowed.dockAnimation
                ?: rawJsonFromApp(context, "theme_dock_animation")
        )

        return base.copy(shapes = scaledShapes, components = effectiveComponents)
    }

    /** Load a drawable resource by naming convention (theme_bg_{componentName}). */
    private fun drawableComponent(context: android.content.Context, componentName: String): ThemeComponent? {
        // For example, "wallpaper_title_bar" is looked up as drawable
        // "theme_bg_wallpaper_title_bar". getIdentifier returns 0 when no such resource exists.
        val resName = "theme_bg_$componentName"
        val resId = context.resources.getIdentifier(resName, "drawable", context.packageName)
        if (resId == 0) return null
        val drawable = ColorResolver.getDrawable(context, resId)
        return if (drawable != null) ThemeComponent(bg = drawable, fg = null, mask = null) else null
    }

    // ──── VIP Theme ────

    /** Apply the VIP gold theme.
     *  Saves previous colors so callers can trigger a smooth transition. */
    fun applyVipGoldTheme(context: android.content.Context) {
        LogManager.d(TAG, "applyVipGoldTheme: current=${current.id}")
        // prevColors is captured before current changes, so listeners can animate from the old
        // colors to the new ones.
        prevColors = current.colors
        current = resolveVipGoldWithDensity(context)
        // With the loader dropped, getIcon() serves only app resources while VIP gold is active.
        // The preference is untouched, so revertVipGoldTheme() can restore the persisted pack.
        resourceLoader = null
        wallpaper = null
        LogManager.d(TAG, "applyVipGoldTheme done: primary=0x${Integer.toHexString(current.colors.primary)}")
        notifyListeners()
    }

    /** Revert to the persisted theme. */
    fun revertVipGoldTheme(context: android.content.Context) {
        // Outside VIP gold this is a no-op: prevColors is kept and no listener is notified.
        if (current.id != "vip_gold") return
        LogManager.d(TAG, "revertVipGoldTheme: reverting to persisted theme")
        prevColors = current.colors
        val prefs = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE)
        val selectedPackage = prefs.getString(KEY_SELECTED_THEME, null)
        loadTheme(context, selectedPackage)
        LogManager.d(TAG, "revertVipGoldTheme done: id=${current.id}")
        notifyListeners()
    }

    /** Check if the VIP gold theme is currently active. */
    fun isVipGoldTheme(): Boolean = current.id == "vip_gold"

    /** Build the VIP gold theme with its shapes scaled by the current density. */
    private fun resolveVipGoldWithDensity(context: android.content.Context): ResolvedTheme {
        val density = context.resources.displayMetrics.density
        val base = VipGoldTheme.INSTANCE
        return base.copy(
            shapes = ThemeShapes(
                cardRadius = VipGoldTheme.SHAPES.cardRadius * density,
                dialogRadius = VipGoldTheme.SHAPES.dialogRadius * density,
                buttonRadius = VipGoldTheme.SHAPES.buttonRadius * density,
                inputRadius = VipGoldTheme.SHAPES.inputRadius * density,
                chipRadius = VipGoldTheme.SHAPES.chipRadius * density
            )
        )
    }

    /** Apply a new theme by package name. Pass null to revert to default. */
    fun applyTheme(context: android.content.Context, themePackageName: String?) {
        LogManager.d(TAG, "applyTheme: package=$themePackageName (was id=${current.id})")
        prevColors = current.colors
        val prefs = context.getSharedPreferences(PREF_NAME, android.content.Context.MODE_PRIVATE)
        // The preference is written before loading. If the pack then fails, loadTheme() removes it
        // again.
        prefs.edit {
            if (themePackageName != null) putString(KEY_SELECTED_THEME, themePackageName)
            else remove(KEY_SELECTED_THEME)
        }
        loadTheme(context, themePackageName)
        LogManager.d(TAG, "applyTheme done: id=${current.id}, surface=0x${Integer.toHexString(current.colors.surface)}, primary=0x${Integer.toHexString(current.colors.primary)}, wallpaperCard=0x${Integer.toHexString(current.colors.wallpaperCard)}")
        notifyListeners()
    }

    // ──── Wallpaper Injection ────

    /** Inject the theme wallpaper into an Activity's window, or clear the window background if there is none. */
    fun applyWallpaper(activity: Activity) {
        val wp = wallpaper
        LogManager.d(TAG, "applyWallpaper: activity=${activity::class.java.simpleName}, wallpaper=${wp != null}")
        if (wp != null) {
            // Each activity gets its own mutated copy, so bounds or alpha changes on one window do
            // not affect the cached wallpaper. Without a constant state, the shared instance is
            // used as is.
            val bg = wp.constantState?.newDrawable()?.mutate() ?: wp
            val wrapped = CenterCropDrawable(bg, wallpaperAlpha)
            activity.window.setBackgroundDrawable(wrapped)

            // Clear the content root backgrounds so the window wallpaper shows.
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
            if (rootView != null) {
                rootView.setBackgroundColor(Color.TRANSPARENT)
                // Only the content root and its first child are cleared. Deeper views keep their
                // own backgrounds.
                if (rootView.childCount > 0) {
                    rootView.getChildAt(0)?.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        } else {
            // With no wallpaper, the window background is cleared rather than left showing a
            // previous theme's image.
            activity.window.setBackgroundDrawable(null)
        }
    }

    // ──── Drawable Helpers ────

    fun createCardBackground(): GradientDrawable = GradientDrawable().apply {
        setColor(ThemeManager.colors.wallpaperCard)
        cornerRadius = shapes.cardRadius
    }

    fun createDialogBackground(): GradientDrawable = GradientDrawable().apply {
        setColor(ThemeManager.colors.surfaceDialog)
        cornerRadius = shapes.dialogRadius
    }

    fun createGradientButtonBackground(): GradientDrawable = GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(colors.gradientStart, colors.gradientEnd)
    ).apply { cornerRadius = shapes.buttonRadius }

    fun createPrimaryButtonBackground(): GradientDrawable = GradientDrawable().apply {
        setColor(ThemeManager.colors.primary)
        cornerRadius = shapes.buttonRadius
    }

    // ──── Dialog Helpers ────

    const val DIALOG_PADDING_DP = 20
    const val DIALOG_SUBTITLE_SP = 14
    const val DIALOG_LINE_SPACING = 1.3f

    /** A dialog title in the theme's text colour, padded like the dialog's content. */
    fun createDialogTitle(context: android.content.Context, title: String): TextView = TextView(context).apply {
        val pad = (DIALOG_PADDING_DP * context.resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, 0)
        text = title
        textSize = 18f
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(colors.textPrimary)
    }

    /** Gives a shown dialog the theme's dialog background and button colours. */
    fun styleDialog(dialog: AlertDialog) {
        dialog.window?.setBackgroundDrawable(createDialogBackground())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(colors.primary)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(colors.textSecondary)
    }

    // ──── Tab Icon Selector ────

    /** Get a StateListDrawable for a tab selector.
     *  Returns null if either icon is unavailable.
     *
     *  @param selectedSlot  icon name for the selected state
     *  @param unselectedSlot icon name for the unselected state
     */
    fun getTabSelector(selectedSlot: String, unselectedSlot: String): StateListDrawable? {
        // If either icon is missing, no selector is built, so a tab never gets a half-themed state
        // list.
        val selected = getIcon(selectedSlot) ?: return null
        val unselected = getIcon(unselectedSlot) ?: return null
        return StateListDrawable().apply {
            // A StateListDrawable picks the first matching state. The empty state set matches
            // everything, so it must be added last or the selected icon would never show.
            addState(intArrayOf(android.R.attr.state_selected), selected)
            addState(intArrayOf(), unselected)
        }
    }

    // ──── Icon Access ────

    /** Load an icon from the active theme pack or app drawable resources.
     *  Returns null if neither source provides the icon. */
    fun getIcon(slotName: String): Drawable? {
        // First try theme pack
        val packIcon = resourceLoader?.getIcon(slotName)
        // A theme pack icon takes priority over the app's packaged drawable of the same name.
        if (packIcon != null) return packIcon

        // Then try app resources (packaged icons)
        val ctx = appContext ?: return null
        val resId = ctx.resources.getIdentifier(slotName, "drawable", ctx.packageName)
        if (resId == 0) return null
        return ColorResolver.getDrawable(ctx, resId)
    }

    // ──── Raw JSON Lottie helper ────

    /** Load a Lottie JSON file from the app's bundled res/raw/ directory. */
    private fun rawJsonFromApp(context: android.content.Context, resourceName: String): String? {
        val resId = context.resources.getIdentifier(resourceName, "raw", context.packageName)
        if (resId == 0) return null
        // A read failure leaves the slot null, the same as a missing resource.
        return try {
            context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
        } catch (e: Exception) { null }
    }

    // ──── Listeners ────

    fun addListener(listener: OnThemeChangedListener) { listeners.add(listener) }
    fun removeListener(listener: OnThemeChangedListener) { listeners.remove(listener) }

    private fun notifyListeners() {
        // The copy-on-write list lets a listener add or remove listeners during this loop. A
        // listener that throws is logged and does not stop the others.
        for (l in listeners) {
            try { l.onThemeChanged() } catch (e: Throwable) {
                LogManager.e(TAG, "Error notifying theme listener: ${e.message}")
            }
        }
    }
}

/** The plain light theme in force until init() loads one: VIP gold's layout, light colours. */
private val EMPTY_THEME = VipGoldTheme.INSTANCE.copy(
    id = "default",
    name = "Default",
    isLight = true,
    colors = VipGoldTheme.COLORS.copy(
        primary = 0xFF2E7D32.toInt(),
        primary20 = 0x332E7D32,
        primary40 = 0x662E7D32,
        gradientStart = 0xFF66BB6A.toInt(),
        gradientEnd = 0xFF2E7D32.toInt(),
        surface = 0xFFF5F5F5.toInt(),
        surfaceScreen = 0xFFF5F5F5.toInt(),
        surfaceCoinPill = 0xFFFFFFFF.toInt(),
        wallpaperCard = 0xFFFFFFFF.toInt(),
        surfaceScreenCard = 0xFFFFFFFF.toInt(),
        surfaceDialog = 0xFFFFFFFF.toInt(),
        surfaceWallpaperTitleBar = 0xFFF5F5F5.toInt(),
        surfaceNav = 0xFFFFFFFF.toInt(),
        surfaceDrawer = 0xFFFFFFFF.toInt(),
        surfaceInput = 0xFFEEEEEE.toInt(),
        surfaceInputField = 0xFFE0E0E0.toInt(),
        textPrimary = 0xFF212121.toInt(),
        textSecondary = 0xFF616161.toInt(),
        textTertiary = 0xFF9E9E9E.toInt(),
        textDisabled = 0xFFBDBDBD.toInt(),
        textAccent = 0xFF2E7D32.toInt(),
        textStepCount = 0xFF212121.toInt(),
        textOnPrimary = 0xFFFFFFFF.toInt(),
        wallpaperCardDivider = 0xFFE0E0E0.toInt(),
        screenCardDivider = 0xFFE0E0E0.toInt(),
        statusBar = 0xFFF5F5F5.toInt(),
        navigationBar = 0xFFFFFFFF.toInt(),
    ),
)
