/*
 * Callback for ThemeSettingsActivity: mode 0 closes the screen, and other modes reset the theme to
 * the default and log the change.
 */
package app.steps.ui

import android.view.View
import com.android.core.theme.ThemeManager
import com.hs.steps.activity.ThemeSettingsActivity
import app.analytics.EventTracker

class ThemeSettingsHandler(
    private val activity: ThemeSettingsActivity,
    private val mode: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val host = activity
        // The cast runs before the mode check, so a value that is not a View throws in every mode.
        val v = value as View
        when (mode) {
            0 -> host.finish()
            else -> {
                // When the default theme is already active, nothing is applied or tracked, so
                // repeated taps log no duplicate events.
                if (!ThemeManager.isDefaultTheme) {
                    // The id is read before applyTheme so the event records the theme being left.
                    val prevThemeId = ThemeManager.currentThemeId
                    ThemeManager.applyTheme(host, null)
                    EventTracker.trackEventFull(
                        "settings_theme_changed",
                        null,
                        mapOf("theme_from" to prevThemeId, "theme_to" to "default"),
                    )
                }
            }
        }
        return Unit
    }
}
