package com.android.core.theme

/**
 * Implemented by Fragments that re-apply their theme-specific drawables
 * on theme changes.
 */
interface ThemeAwareFragment {
    /**
     * The fragment counterpart of BaseThemeActivity.onApplyTheme; it re-sets drawables from the
     * current theme.
     */
    fun onApplyTheme()
}
