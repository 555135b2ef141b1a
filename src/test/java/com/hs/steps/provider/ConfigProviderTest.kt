package com.hs.steps.provider

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.android.core.theme.ThemeApplyReceiver
import com.android.core.theme.ThemeManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class ConfigProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val base = "content://com.dalvetix.carbon.tracker.reward.config.provider"

    private fun query(path: String): List<Any?> = app.contentResolver.query(Uri.parse("$base/$path"), null, null, null, null)!!.use { c ->
        if (!c.moveToFirst()) emptyList() else (0 until c.columnCount).map { c.getString(it) }
    }

    private fun install(pkg: String, cert: ByteArray? = null, meta: Bundle? = null) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; metaData = meta }
            if (cert != null) signingInfo = Shadow.newInstanceOf(SigningInfo::class.java).also {
                Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature(cert)))
            }
        })

    @Test
    fun anotherAppReadsTheAppliedThemeAndChecksAPackageSignature() {
        val pack = "com.example.theme.forest"
        install(pack, meta = Bundle().apply { putString("com.dalvetix.theme.THEME_ID", "forest") })
        app.sendBroadcast(Intent(ThemeApplyReceiver.ACTION_APPLY_THEME).setPackage(app.packageName)
            .putExtra(ThemeApplyReceiver.EXTRA_PACKAGE_NAME, pack))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(pack), query("theme"))
        ThemeManager.applyTheme(app, null) // back to the app's own theme for later tests

        val cert = byteArrayOf(1, 2, 3, 4)
        install("com.example.sibling", cert)
        val sha256 = MessageDigest.getInstance("SHA-256").digest(cert).joinToString("") { "%02x".format(it) }
        assertEquals(listOf("1"), query("status?p=com.example.sibling&s=$sha256"))
        assertEquals(listOf("0"), query("status?p=com.example.sibling&s=00$sha256"))
        assertEquals(listOf("0"), query("status?p=com.example.unknown&s=$sha256"))
    }

    @Test
    fun coinsAndStepsAreRefusedToAnUnverifiedCaller() {
        assertEquals(emptyList<Any?>(), query("coins"))
        assertEquals(emptyList<Any?>(), query("steps"))
    }
}
