/*
 * Builds a 16-character device identifier from the platform's ANDROID_ID setting, or from a random
 * UUID when that setting is empty or unreadable. The raw and the length-fixed values are each
 * looked up in a volatile field, then in a private SharedPreferences file, and are computed and
 * stored in both places only on a miss. getProcessedAndroidId calls getRawAndroidId, so the first
 * call fixes both values for later calls and launches.
 */
package com.android.core.id

import android.content.Context
import android.provider.Settings
import android.util.Log
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

/**
 * Android ID utility class.
 * Cached values are volatile and persisted to SharedPreferences.
 */
object AndroidIdUtils {

    private const val TAG = "AndroidIdUtils"
    private const val TARGET_LENGTH = 16
    private const val SP_NAME = "android_id_cache"
    private const val SP_KEY_RAW = "raw_id"
    private const val SP_KEY_ID = "processed_id"

    @Volatile
    private var cachedId: String? = null
    @Volatile
    private var cachedRawId: String? = null

    /**
     * Get processed Android ID (16 characters).
     * Uses volatile cache with SharedPreferences persistence.
     */
    fun getProcessedAndroidId(context: Context): String {
        cachedId?.let { return it }

        val cacheKey = SP_KEY_ID
        val prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        prefs.getString(cacheKey, null)?.let {
            // A stored value of any other length is ignored, and the ID is derived again and
            // overwritten.
            if (it.length == TARGET_LENGTH) {
                cachedId = it
                return it
            }
        }

        val rawId = getRawAndroidId(context)
        Log.d(TAG, "raw Android ID: $rawId, length: ${rawId.length}")

        val processedId = processIdLength(rawId)
        Log.d(TAG, "processed Android ID: $processedId, length: ${processedId.length}")

        // Throws IllegalArgumentException before anything is cached if normalising gave a length
        // other than 16.
        validateFormat(processedId)

        cachedId = processedId
        val editor = prefs.edit()
        editor.putString(cacheKey, processedId)
        editor.apply()

        return processedId
    }

    /**
     * Get raw Android ID (hex format, usually 16 characters).
     */
    fun getRawAndroidId(context: Context): String {
        cachedRawId?.let { return it }

        val prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        prefs.getString(SP_KEY_RAW, null)?.let {
            if (it.isNotBlank()) {
                cachedRawId = it
                return it
            }
        }

        val id = try {
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            if (androidId.isNullOrEmpty()) {
                Log.w(TAG, "Android ID is empty, generating fallback ID")
                generateFallbackId()
            } else {
                androidId.lowercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get Android ID", e)
            generateFallbackId()
        }

        // The random fallback is stored too, so it stays stable across calls and launches while
        // the preferences exist.
        cachedRawId = id
        val editor = prefs.edit()
        editor.putString(SP_KEY_RAW, id)
        editor.apply()
        return id
    }

    /**
     * A UUID without dashes is 32 hex characters, and the first 16 are kept.
     */
    private fun generateFallbackId(): String {
        return UUID.randomUUID().toString()
            .replace("-", "")
            .substring(0, TARGET_LENGTH)
    }

    private fun processIdLength(id: String): String {
        return when {
            id.length < TARGET_LENGTH -> padId(id)
            id.length > TARGET_LENGTH -> truncateId(id)
            else -> id
        }
    }

    private fun padId(shortId: String): String {
        // Below 8 characters, the first 16 hex digits of the MD5 hash are used. The empty string
        // also takes this branch, so the division below only sees lengths of 8 or more.
        val result = if (shortId.length < TARGET_LENGTH / 2) {
            val md5Hash = md5(shortId).substring(0, TARGET_LENGTH)
            md5Hash
        } else {
            // For example, a 10-character ID repeats 16/10+1 = 2 times into 20 characters, and the
            // first 16 are kept.
            shortId.repeat(TARGET_LENGTH / shortId.length + 1).substring(0, TARGET_LENGTH)
        }

        Log.d(TAG, "ID padded: $shortId -> $result")
        return result
    }

    private fun truncateId(longId: String): String {
        val result = if (longId.length > TARGET_LENGTH * 2) {
            // Over 32 characters, the last 16 are kept; a 36-character ID yields characters 20 to
            // 35. Lengths 17 to 32 are hashed.
            longId.substring(longId.length - TARGET_LENGTH)
        } else {
            md5(longId).substring(0, TARGET_LENGTH)
        }

        Log.d(TAG, "ID truncated: $longId -> $result")
        return result
    }

    private fun md5(input: String): String {
        return try {
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(input.toByteArray(Charsets.UTF_8))
            buildString {
                for (i in digest.indices) {
                    if (i > 0) append("")
                    // Each byte, negative ones included, becomes two lowercase hex digits, so the
                    // 16-byte digest gives 32 characters.
                    append(String.format("%02x", digest[i]))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "MD5 hash failed", e)
            // Pads with '0' and cuts to 16, so callers still get the target length if hashing
            // throws.
            input.padEnd(TARGET_LENGTH, '0').substring(0, TARGET_LENGTH)
        }
    }

    private fun validateFormat(id: String) {
        require(id.length == TARGET_LENGTH) {
            "ID length must be $TARGET_LENGTH, current: ${id.length}"
        }
    }
}
