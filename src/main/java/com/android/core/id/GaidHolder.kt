package com.android.core.id

import android.content.Context

/**
 * Global storage for Google Advertising ID (GAID).
 * Populated once [set] is called.
 * Persisted to SharedPreferences so cached value is available on next launch.
 */
object GaidHolder {

    private const val SP_NAME = "gaid_cache"
    private const val KEY_GAID = "gaid"

    @Volatile
    private var cached: String? = null

    fun set(context: Context, gaid: String) {
        // Blank values are dropped, so a stored GAID is never replaced by an empty one.
        if (gaid.isBlank()) return
        cached = gaid
        val editor = context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
        editor.putString(KEY_GAID, gaid)
        editor.apply()
    }

    fun init(context: Context) {
        // A value already passed to set is kept; with nothing stored, cached stays null.
        if (cached != null) return
        val prefs = context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        cached = prefs.getString(KEY_GAID, null)
    }

    /** Current GAID, or empty string if not yet set. */
    fun get(): String = cached.orEmpty()

    /**
     * GAID for redeem with every '-' replaced by '_'.
     * Returns empty string if GAID not set.
     */
    fun getForRedeem(): String {
        // "ab-cd" becomes "ab_cd".
        return get().replace('-', '_')
    }
}
