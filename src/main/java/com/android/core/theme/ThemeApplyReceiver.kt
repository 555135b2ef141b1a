package com.android.core.theme

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import com.android.log.LogManager

/**
 * Broadcast receiver for theme application.
 *
 * On receipt:
 *
 * 1. Persists the selected theme package to SP
 * 2. Applies the theme live via [ThemeManager.applyTheme]
 */
class ThemeApplyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored.
        if (intent.action != ACTION_APPLY_THEME) return

        val packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME)
        LogManager.d("ThemeApplyReceiver", "received: package=$packageName")

        // Persist the selection
        context.applicationContext
            .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit {
                // edit {} saves asynchronously. Saving comes before the live apply, so the
                // selection survives a failed apply.
                if (packageName != null) {
                    putString(KEY_SELECTED_THEME, packageName)
                } else {
                    // A null extra removes the saved key, which clears the selection.
                    remove(KEY_SELECTED_THEME)
                }
            }
        LogManager.d("ThemeApplyReceiver", "persisted to SP")

        // Apply live
        try {
            // Any Throwable is caught, so a failed live apply never crashes the receiver.
            ThemeManager.applyTheme(context, packageName)
            LogManager.d("ThemeApplyReceiver", "applied live: ${ThemeManager.currentThemeId}")
        } catch (e: Throwable) {
            LogManager.e("ThemeApplyReceiver", "live apply failed (will apply on next launch): ${e.message}")
        }
    }

    companion object {
        /**
         * Senders must use exactly this action string.
         */
        const val ACTION_APPLY_THEME = "com.dalvetix.theme.APPLY"
        /** Broadcast extra: theme package name; null clears the selection. */
        const val EXTRA_PACKAGE_NAME = "theme_package_name"

        private const val PREF_NAME = "theme_prefs"
        private const val KEY_SELECTED_THEME = "selected_theme"
    }
}
