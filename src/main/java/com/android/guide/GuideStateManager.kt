package com.android.guide

import android.content.Context
import androidx.core.content.edit

/**
 * Зберігає стан посібника. Дозволяє запам'ятовувати крок, на якому зупинився користувач.
 *
 * @param spName назва SharedPreferences (за замовчуванням "guide_prefs")
 * @param totalSteps загальна кількість кроків
 */
class GuideStateManager(
    private val spName: String = "guide_prefs",
    private val totalSteps: Int
) {

    /**
     * Відмітити крок. (@note Це лише запам'ятовує на якому кроці зупинився користувач)
     *
     * @param step номер зупинки
     */
    fun completeStep(context: Context, step: Int) {

        // Stores the value as given, with no range check. A later call always overwrites it, so a
        // smaller step lowers saved progress.
        context.getSharedPreferences(
            spName, Context.MODE_PRIVATE,
        ).edit { putInt(KEY_COMPLETED_STEP, step) }

    }

    /** Last completed step (0 = no steps completed). */
    fun getCompletedStep(context: Context): Int {
        return context.getSharedPreferences(
            spName, Context.MODE_PRIVATE).getInt(KEY_COMPLETED_STEP, 0)
    }

    /** Whether the guide was fully finished. */
    fun isFinished(context: Context): Boolean {
        // Uses >=, so any stored step at or past totalSteps counts as finished. With totalSteps of
        // 0 this is true even before anything is saved.
        return getCompletedStep(context) >= totalSteps
    }

    /** Mark the guide as fully finished. */
    fun markFinished(context: Context) {
        context.getSharedPreferences(
            spName, Context.MODE_PRIVATE
        ).edit { putInt(KEY_COMPLETED_STEP, totalSteps) }
    }

    /** Reset all progress. */
    fun reset(context: Context) {
        // Removing the key makes getCompletedStep fall back to its default of 0.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            .edit { remove(KEY_COMPLETED_STEP) }
    }

    private companion object {
        @Deprecated("Поганий ключ, лучше задать собственный SP")
        const val KEY_COMPLETED_STEP = "guide_completed_step"
    }
}
