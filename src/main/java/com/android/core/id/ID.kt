/*
 * Returns the default ICU time-zone ID, or "unknown" if that lookup throws, and fresh random UUID
 * strings.
 */
package com.android.core.id

import android.icu.util.TimeZone
import java.util.UUID

/**
 * Device timezone and random UUID helpers.
 */
object ID {
    fun getTimezone(): String = runCatching {
        @Suppress("DEPRECATION", "NewApi")
        TimeZone.getDefault().id
    }.getOrDefault("unknown")

    fun getUuid(): String = UUID.randomUUID().toString()
}
