package com.android.ad.utils

import adprefs.PrefsHolder

import androidx.annotation.Keep

/**
 * Reads the Advertising ID (GAID) cached in preferences.
 */
class AdvertisingIdUtils {
    /**
     * Returns the value stored under "gaid", or an empty string if none is stored.
     */
    @Keep
    fun getAdvertisingId(pref: PrefsHolder): String {
        // The elvis keeps the result non-null even when getString returns null.
        return pref.sharedPreferences.getString("gaid", "") ?: ""
    }
}
