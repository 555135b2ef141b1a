package com.android.core.theme

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.android.core.LocaleHelper
import com.android.log.LogManager

/**
 * Base activity that applies the active theme (status bar, navigation bar,
 * surface color) on every screen.
 *
 * Also forces portrait on phones (not TV, not devices whose smallest
 * screen width is 600dp or more).
 *
 * <h3>{@link #showsWallpaper}</h3>
 * Activities that show the theme wallpaper override {@code showsWallpaper}
 * to return {@code true}; the base class then renders the theme wallpaper
 * as the window background and makes the status bar transparent.
 */
open class BaseThemeActivity : AppCompatActivity(), OnThemeChangedListener {

    /**
     * Whether this activity renders its theme wallpaper as the window
     * background.
     */
    open val showsWallpaper: Boolean = false

    private var themeDirty = false

    /**
     * The locale wrapper has to be in place here, before any resources are read through this
     * context.
     */
    public override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    /**
     * This runs after each setContentView, so android.R.id.content holds the new views when the
     * theme is applied.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        applyBaseTheme()
    }

    /**
     * Edge-to-edge and the orientation lock are set before super.onCreate, ahead of the superclass
     * setup.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        applyEdgeToEdge()
        lockPortraitIfPhone()
        super.onCreate(savedInstanceState)
        // Registered for the whole activity lifetime and removed in onDestroy.
        ThemeManager.addListener(this)
        // A non-default theme marks the activity dirty, so the first onResume calls onApplyTheme
        // once subclass views exist.
        if (!ThemeManager.isDefaultTheme) themeDirty = true
    }

    public override fun onDestroy() {
        // Unregister before super.onDestroy so the manager stops calling a destroyed activity.
        ThemeManager.removeListener(this)
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()
        // Re-apply the wallpaper when showing it.
        if (showsWallpaper && ThemeManager.wallpaperDrawable != null) {
            // The wallpaper is re-applied on every resume, even when the theme has not changed.
            ThemeManager.applyWallpaper(this)
        }
        // Theme changed while paused — apply without destroying the activity.
        if (themeDirty) {
            // Clear the flag first so each pending change is applied once.
            themeDirty = false
            LogManager.d(
                "BaseThemeActivity",
                "onResume ${this::class.simpleName}: themeDirty, applying theme"
            )
            applyBaseTheme()
            onApplyTheme()
        }
    }

    override fun onThemeChanged() {
        // The flag is set before the state check. When the activity is not resumed it stays set,
        // and several changes while paused become one apply in onResume.
        themeDirty = true
        LogManager.d(
            "BaseThemeActivity",
            "onThemeChanged ${this::class.simpleName}: lifecycle=${lifecycle.currentState}"
        )

        // Apply now if resumed; otherwise it is deferred to onResume.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            themeDirty = false
            LogManager.d(
                "BaseThemeActivity",
                "onThemeChanged ${this::class.simpleName}: RESUMED, applying theme in-place"
            )
            applyBaseTheme()
            onApplyTheme()
        }
    }

    /**
     * Called when the active theme has to be re-applied.
     * Override in subclasses to apply theme-specific drawables, bg colors, etc.
     * It is called from [onThemeChanged] when the activity is RESUMED, or
     * deferred to [onResume] otherwise.
     */
    open fun onApplyTheme() {}

    /**
     * Must stay in step with applyEdgeToEdge. That function runs only in onCreate, so later theme
     * changes depend on this one.
     */
    private fun applyBaseTheme() {
        val colors = ThemeManager.colors
        val light = ThemeManager.isLight
        val hasWallpaper = showsWallpaper && ThemeManager.wallpaperDrawable != null

        // Use modern API for status/navigation bar icon contrast
        androidx.core.view.WindowCompat.getInsetsController(
            window,
            window.decorView
        )?.apply {
            isAppearanceLightStatusBars = light
            isAppearanceLightNavigationBars = light
        }

        if (hasWallpaper) {
            // Transparent status bar + semi-transparent nav bar on wallpaper
            window.statusBarColor = Color.TRANSPARENT
            // Dark scrim under the navigation bar over the wallpaper.
            window.navigationBarColor =
                (0xD9000000.toInt()) or (colors.navigationBar and 0x00FFFFFF)
            ThemeManager.applyWallpaper(this)
        } else {
            // Only this branch sets a content background; the wallpaper branch leaves it
            // untouched.
            window.statusBarColor = colors.statusBar
            window.navigationBarColor = colors.navigationBar
            // Solid surface background behind the content.
            findViewById<android.view.View>(android.R.id.content)
                ?.setBackgroundColor(colors.surfaceScreen)
        }
    }

    private fun applyEdgeToEdge() {
        val colors = ThemeManager.colors
        val light = ThemeManager.isLight
        val hasWallpaper = showsWallpaper && ThemeManager.wallpaperDrawable != null

        val statusBarStyle: SystemBarStyle
        if (hasWallpaper) {
            // Transparent status bar over wallpaper.
            statusBarStyle = if (light) {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            } else {
                SystemBarStyle.dark(Color.TRANSPARENT)
            }
        } else {
            statusBarStyle = if (light) {
                // The same color is passed as both the light and the dark scrim.
                SystemBarStyle.light(colors.statusBar, colors.statusBar)
            } else {
                SystemBarStyle.dark(colors.statusBar)
            }
        }

        // Same alpha replacement as in applyBaseTheme, so the bar looks the same before and after
        // a re-apply.
        val navBarColor = if (hasWallpaper) {
            (0xD9000000.toInt()) or (colors.navigationBar and 0x00FFFFFF)
        } else {
            colors.navigationBar
        }
        val navBarStyle = if (light) {
            SystemBarStyle.light(navBarColor, navBarColor)
        } else {
            SystemBarStyle.dark(navBarColor)
        }
        enableEdgeToEdge(
            statusBarStyle = statusBarStyle,
            navigationBarStyle = navBarStyle,
        )
    }

    private fun lockPortraitIfPhone() {
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as? android.app.UiModeManager
        // If the service is missing, the mode counts as normal and the lock still applies.
        val mode = uiModeManager?.currentModeType ?: android.content.res.Configuration.UI_MODE_TYPE_NORMAL
        if (mode == 4 /* UI_MODE_TYPE_TELEVISION */) return
        val smallestWidth = resources.configuration.smallestScreenWidthDp
        // Below 600dp smallest width counts as a phone; wider screens keep free rotation.
        if (smallestWidth < 600) {
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
