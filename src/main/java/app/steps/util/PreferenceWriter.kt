/*
 * Saves one boolean under a key, applied asynchronously by the KTX edit.
 */
package app.steps.util

import android.content.SharedPreferences
import androidx.core.content.edit

object PreferenceWriter {
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) = prefs.edit { putBoolean(key, value) }
}
