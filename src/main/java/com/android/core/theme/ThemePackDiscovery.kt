/*
 * Finds installed theme packs by querying the package manager for activities that handle a
 * discovery intent. Unless the check is skipped, it keeps only packages whose first signing
 * certificate has the same SHA-256 hash as the host app's. For each remaining package it reads
 * theme metadata from the application meta-data and drops packs that need a newer host version. It
 * then builds a ThemePackInfo with an optional preview. A failure in one package skips only that
 * package, and a failure reading the host's own signature returns an empty list.
 */
package com.android.core.theme

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

/**
 * Theme pack discovery by Intent + signature verification (no folder scanning).
 */
object ThemePackDiscovery {
    /**
     * Theme pack activities must declare this action in an intent filter to be found by the query
     * in discover.
     */
    private const val ACTION_DISCOVER = "com.dalvetix.theme.DISCOVER"

    /**
     * Keys read from each pack's application meta-data; only the theme id is required, and the
     * rest fall back to defaults.
     */
    private const val META_THEME_ID = "com.dalvetix.theme.THEME_ID"
    private const val META_THEME_NAME = "com.dalvetix.theme.THEME_NAME"
    private const val META_THEME_VERSION = "com.dalvetix.theme.THEME_VERSION"
    private const val META_MIN_HOST_VERSION = "com.dalvetix.theme.MIN_HOST_VERSION"
    private const val META_AUTHOR = "com.dalvetix.theme.AUTHOR"
    private const val META_SUPPORTS_LIGHT = "com.dalvetix.theme.SUPPORTS_LIGHT"

    /**
     * Returns the uppercase hex SHA-256 of the package's first signing certificate, or null when
     * the package, its signing info or its signatures are missing, or when any exception is
     * thrown.
     */
    private fun getSignatureSha256(context: Context, pkg: String): String? {
        return try {
            val sigBytes: ByteArray? = if (Build.VERSION.SDK_INT >= 28) {
                val pm = context.packageManager
                val info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES)
                val signingInfo = info.signingInfo ?: return null
                signingInfo.apkContentsSigners?.firstOrNull()?.toByteArray()
            } else {
                val pm = context.packageManager
                @Suppress("DEPRECATION")
                val info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES)
                @Suppress("DEPRECATION")
                info.signatures?.firstOrNull()?.toByteArray()
            }
            if (sigBytes == null) return null
            val digest = MessageDigest.getInstance("SHA-256").digest(sigBytes)
            // Each byte becomes two uppercase hex digits, so the 32-byte digest gives a
            // 64-character string; for example, the byte -1 formats as FF.
            digest.joinToString(separator = "") { "%02X".format(it) }
        } catch (e: Throwable) {
            null
        }
    }

    fun discover(context: Context, hostVersionCode: Int, skipSignatureCheck: Boolean = false): List<ThemePackInfo> {
        val intent = Intent(ACTION_DISCOVER)
        // Host signature that every theme pack must share, unless the check is skipped
        val hostSig = if (!skipSignatureCheck) {
            val hostPkg = context.packageName
            // If the host's own signature cannot be read, no pack is accepted at all.
            getSignatureSha256(context, hostPkg) ?: return emptyList()
        } else {
            null
        }
        // API 33 and later take a flags object instead of an int, but both branches request the
        // meta-data flag.
        val resolveInfos = if (Build.VERSION.SDK_INT >= 33) {
            context.packageManager.queryIntentActivities(
                intent,
                PackageManager.ResolveInfoFlags.of(PackageManager.GET_META_DATA.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA)
        }
        val result = ArrayList<ThemePackInfo>()
        // Each matching activity is handled on its own, so a package that exposes several matching
        // activities is processed once per activity.
        for (ri in resolveInfos) {
            val activityInfo = ri.activityInfo ?: continue
            val pkg = activityInfo.packageName ?: continue
            if (hostSig != null) {
                val sig = getSignatureSha256(context, pkg) ?: continue
                if (!hostSig.equals(sig, ignoreCase = true)) continue
            }
            val info = try {
                val appInfo = if (Build.VERSION.SDK_INT >= 33) {
                    context.packageManager.getApplicationInfo(pkg, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
                }
                // Calling continue inside the try expression skips this package before any info is
                // built.
                val meta = appInfo.metaData ?: continue
                val themeId = meta.getString(META_THEME_ID) ?: continue
                val themeName = meta.getString(META_THEME_NAME) ?: themeId
                // With the defaults, a pack that declares no minimum host version uses 0 and
                // always passes the version check.
                val themeVersion = meta.getInt(META_THEME_VERSION, 1)
                val minHostVersion = meta.getInt(META_MIN_HOST_VERSION, 0)
                val author = meta.getString(META_AUTHOR) ?: ""
                val supportsLight = meta.getBoolean(META_SUPPORTS_LIGHT, false)
                // For example, a pack with minHostVersion 12 is skipped on a host whose version
                // code is 10.
                if (minHostVersion > hostVersionCode) continue

                // A preview that fails to load leaves preview as null but keeps the pack.
                val preview = try {
                    ThemeResourceLoader(context, pkg, ThemeManager.defaultThemeInstance).getPreview()
                } catch (e: Throwable) {
                    null
                }

                ThemePackInfo(
                    packageName = pkg,
                    themeId = themeId,
                    themeName = themeName,
                    themeVersion = themeVersion,
                    minHostVersion = minHostVersion,
                    author = author,
                    supportsLight = supportsLight,
                    preview = preview
                )
            } catch (e: Throwable) {
                // Any other failure, such as the package being removed between the query and this
                // lookup, drops only this package.
                null
            }
            if (info != null) {
                result.add(info)
            }
        }
        // Entries keep the order in which the package manager returned the activities.
        return result
    }
}
