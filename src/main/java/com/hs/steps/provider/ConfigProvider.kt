/*
 * Serves one-row cursors to other apps, choosing the data by the URI's last path segment. The
 * coins and steps paths first run isCallerAllowed, which compares the caller's SHA-1 certificate
 * hash with this app's own hash and with AdAnalyticsListener.allowed. A refused caller gets an
 * empty cursor with no columns. Theme and status have no caller check, and status compares a
 * package's SHA-256 certificate hash with a value passed in the URI. Writes are ignored.
 */
package com.hs.steps.provider

import app.pedometer.ContextDependencyProvider
import app.tasks3.TaskManager
import ads.AdAnalyticsListener

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.util.Base64

import java.security.MessageDigest

class ConfigProvider : ContentProvider() {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Reads the package's first signer certificate, from signingInfo on API 28 and later and
         * from the deprecated signatures array before that.
         */
        fun getPackageSignature(context: Context, packageName: String): ByteArray? {
            return if (Build.VERSION.SDK_INT >= 28) {
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners?.firstOrNull()?.toByteArray()
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    .signatures?.firstOrNull()?.toByteArray()
            }
        }

        /**
         * Gives the Base64 SHA-1 digest without line breaks. It returns null when there is no
         * signer or any step throws, such as for an unknown package.
         */
        fun getSignatureHash(context: Context, packageName: String): String? {
            return try {
                getPackageSignature(context, packageName)?.let {
                    Base64.encodeToString(java.security.MessageDigest.getInstance("SHA1").digest(it), Base64.NO_WRAP)
                }
            } catch (e: Throwable) {
                null
            }
        }
    }

    fun isCallerAllowed(): Boolean {
        val context = context ?: return false
        val caller = callingPackage ?: return false
        val signHash = getSignatureHash(context, caller) ?: return false

        val selfHash = getSignatureHash(context, context.packageName)
        // A caller signed with this app's own certificate is accepted without checking the list.
        if (selfHash?.equals(signHash, ignoreCase = true) == true) return true

        return AdAnalyticsListener.allowed.any { it.equals(signHash, ignoreCase = true) }
    }

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // Only the last segment counts, so .../x/coins acts like .../coins, and unknown segments
        // get a cursor with no columns.
        return when (uri.pathSegments.lastOrNull()) {
            "coins" -> if (isCallerAllowed()) createCoinsCursor() else MatrixCursor(emptyArray())
            "steps" -> if (isCallerAllowed()) createStepsCursor() else MatrixCursor(emptyArray())
            "theme" -> createThemeCursor()
            "status" -> createStatusCursor(uri)
            else -> MatrixCursor(emptyArray())
        }
    }

    private fun createCoinsCursor(): Cursor {
        return try {
            val balance = TaskManager.coinBalance.get()
            MatrixCursor(arrayOf("balance")).apply { addRow(arrayOf(balance)) }
        } catch (e: Throwable) {
            // A failed balance read still yields the balance column with no rows, unlike a
            // refusal, which has no columns.
            MatrixCursor(arrayOf("balance"))
        }
    }

    private fun createStepsCursor(): Cursor {
        val context = context!!
        val prefs = context.getSharedPreferences("stepcounter_prefs", Context.MODE_PRIVATE)

        lazy(ContextDependencyProvider(context, 0))

        val steps = prefs.getInt("localTodaySteps", 0)
        val duration = prefs.getLong("localTodayDuration", 0L)
        val goal = prefs.getInt("dailyGoal2", 6000)
        val weight = prefs.getFloat("userWeight", 70.0f)

        // Uses 0.7 m per step and 0.04 kcal per step, scaled by weight over 70 kg. For example,
        // 10,000 steps at 84 kg give 7.0 km and 1.2 × 400 = 480 calories, and toInt truncates.
        val distance = steps * 0.7 / 1000.0
        val calories = (weight / 70.0 * (steps * 0.04)).toInt()
        // The duration is in milliseconds and is truncated, so 119,999 ms gives 1 minute.
        val durationMin = (duration / 60000).toInt()

        return MatrixCursor(arrayOf("steps", "goal", "distance_km", "calories", "duration_min")).apply {
            addRow(arrayOf(steps, goal, distance, calories, durationMin))
        }
    }

    private fun createThemeCursor(): Cursor {
        val context = context!!
        val prefs = context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
        val pkg = prefs.getString("selected_theme", "") ?: ""
        return MatrixCursor(arrayOf("pkg")).apply { addRow(arrayOf(pkg)) }
    }

    private fun createStatusCursor(uri: Uri): Cursor {
        // Gives 1 only when p and s are both non-empty and s equals the 64-character lowercase hex
        // SHA-256 of p's first certificate, ignoring case. Missing parameters or any exception
        // give DEFAULT_VALUE.
        var result = DEFAULT_VALUE
        val inPkg = uri.getQueryParameter("p")
        val inSign = uri.getQueryParameter("s")
        if (!inPkg.isNullOrEmpty() && !inSign.isNullOrEmpty()) {
            result = try {
                val ctx = context
                val signHash = ctx?.let {
                    getPackageSignature(it, inPkg)?.let { sig ->
                        java.security.MessageDigest.getInstance("SHA-256").digest(sig).joinToString("") { "%02x".format(it) }
                    }
                }
                if (signHash != null && signHash.equals(inSign, ignoreCase = true)) 1 else DEFAULT_VALUE
            } catch (e: Throwable) {
                DEFAULT_VALUE
            }
        }
        return MatrixCursor(arrayOf("v")).apply { addRow(arrayOf(result)) }
    }

    /**
     * Insert returns null, update and delete report zero rows, and no MIME type is given.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun getType(uri: Uri): String? = null
}
