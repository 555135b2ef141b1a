package com.android.core.theme

/**
 * Callback invoked when the active theme changes.
 */
fun interface OnThemeChangedListener {
    /**
     * Listeners may not be resumed when this fires; BaseThemeActivity defers applying until
     * onResume.
     */
    fun onThemeChanged()
}
