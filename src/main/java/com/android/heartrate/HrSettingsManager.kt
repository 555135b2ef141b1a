/*
 * Keeps the vibration flag and the measurement duration in the private hr_settings
 * SharedPreferences file. Each getter and setter opens that file by name on every call, so the
 * object holds no state.
 */
package com.android.heartrate

import android.content.Context
import androidx.core.content.edit

/**
 * Stores and retrieves HR measurement settings via SharedPreferences.
 */
object HrSettingsManager {

    private const val PREFS = "hr_settings"
    private const val KEY_VIBRATION = "vibration_enabled"
    private const val KEY_DURATION_SEC = "measure_duration_sec"

    /** Default: vibration on, 30 seconds */
    const val DEFAULT_DURATION = 30
    val DURATION_OPTIONS = intArrayOf(25, 30, 35, 40)

    fun isVibrationEnabled(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(KEY_VIBRATION, true)

    fun setVibrationEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit { putBoolean(KEY_VIBRATION, enabled) }
    }

    fun getDurationSec(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getInt(KEY_DURATION_SEC, DEFAULT_DURATION)

    fun setDurationSec(context: Context, sec: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit { putInt(KEY_DURATION_SEC, sec) }
    }
}
