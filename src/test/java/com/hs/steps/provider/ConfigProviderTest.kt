/*
 * Checks the config content provider that other apps query. It covers the applied theme, a package
 * signature check, and coins and steps that are returned only to a caller signed like this app.
 * query reads the first row of a path as strings, or returns an empty list when there is no row.
 * install and signedBy add fake packages to Robolectric's package manager, with optional metadata,
 * a uid and a single signing certificate. The second test calls the provider's binder directly
 * with a set calling uid, so caller verification runs as it would for a cross-process call.
 */
package com.hs.steps.provider

import android.content.AttributionSource
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.android.core.theme.ThemeApplyReceiver
import app.steps2.StepUtils
import com.android.core.theme.ThemeManager
import com.hs.steps.pedometer.PedometerService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSigningInfo
import stubserver.waitFor
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class ConfigProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val base = "content://com.dalvetix.carbon.tracker.reward.config.provider"

    /**
     * Every column is read with getString, so numeric columns come back as text, for example
     * "2500".
     */
    private fun query(path: String): List<Any?> = app.contentResolver.query(Uri.parse("$base/$path"), null, null, null, null)!!.use { c ->
        if (!c.moveToFirst()) emptyList() else (0 until c.columnCount).map { c.getString(it) }
    }

    private fun signedBy(cert: ByteArray) = Shadow.newInstanceOf(SigningInfo::class.java).also {
        Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature(cert)))
    }

    /**
     * When no certificate is passed, the package gets no signingInfo at all.
     */
    private fun install(pkg: String, cert: ByteArray? = null, meta: Bundle? = null, appUid: Int = 0) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; metaData = meta; uid = appUid }
            if (cert != null) signingInfo = signedBy(cert)
        })

    @Test
    fun anotherAppReadsTheAppliedThemeAndChecksAPackageSignature() {
        val pack = "com.example.theme.forest"
        // The package carries a theme id in its application metadata. Once the apply broadcast is
        // handled on the main looper, the theme path returns this package name.
        install(pack, meta = Bundle().apply { putString("com.dalvetix.theme.THEME_ID", "forest") })
        app.sendBroadcast(Intent(ThemeApplyReceiver.ACTION_APPLY_THEME).setPackage(app.packageName)
            .putExtra(ThemeApplyReceiver.EXTRA_PACKAGE_NAME, pack))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(pack), query("theme"))
        ThemeManager.applyTheme(app, null) // back to the app's own theme for later tests

        val cert = byteArrayOf(1, 2, 3, 4)
        install("com.example.sibling", cert)
        // This is the lower-case hex SHA-256 of the certificate bytes. The status path answers 1
        // only for this exact digest paired with the installed package.
        val sha256 = MessageDigest.getInstance("SHA-256").digest(cert).joinToString("") { "%02x".format(it) }
        assertEquals(listOf("1"), query("status?p=com.example.sibling&s=$sha256"))
        // A digest with two extra leading characters no longer matches, so the answer is 0. The
        // answer is also 0 for a package that is not installed.
        assertEquals(listOf("0"), query("status?p=com.example.sibling&s=00$sha256"))
        assertEquals(listOf("0"), query("status?p=com.example.unknown&s=$sha256"))
    }

    @Test
    fun todaysStepsGoToAnAppSignedLikeThisOneAndCoinsAndStepsAreRefusedToAnUnverifiedCaller() {
        // When called in-process without a verified caller, both the coins and steps paths return
        // no row.
        assertEquals(emptyList<Any?>(), query("coins"))
        assertEquals(emptyList<Any?>(), query("steps"))

        // The step counter the app started loads today's 2,500 steps in 30 minutes.
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        StepUtils.insertStepRecord(app, System.currentTimeMillis(), 2500, 1_800_000)
        // The service starts from the intent queued at application start-up, after an
        // accelerometer was registered for it. The stored record holds 2500 steps and 1,800,000
        // ms, which is 30 minutes.
        Robolectric.buildService(PedometerService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // A sibling app signed with the app's key asks across processes.
        val cert = byteArrayOf(5, 6, 7)
        // This app and the sibling are given the same signing certificate, which the steps path
        // requires of its caller.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signedBy(cert)
        install("com.example.sibling", cert, appUid = 10_321)
        // setupContentProvider attaches a provider instance under the authority, so its binder
        // interface can be called directly with an attribution source.
        val provider = Robolectric.setupContentProvider(ConfigProvider::class.java, Uri.parse(base).authority)
        val sibling = AttributionSource.Builder(10_321).setPackageName("com.example.sibling").build()
        // The query is polled because the service loads today's steps in the background. Each try
        // sets the calling uid to the sibling's 10321 for the query and resets it afterwards.
        waitFor {
            ShadowBinder.setCallingUid(10_321)
            val row = provider.iContentProvider.query(sibling, Uri.parse("$base/steps"), null, null, null).use { c ->
                c.moveToFirst(); (0 until c.columnCount).map { c.getString(it) }
            }
            ShadowBinder.reset()
            // The row is compared as strings. The 6000 matches the goal PedometerViewModelTest
            // sees when no goal is saved, and the final 30 matches 1,800,000 ms expressed in
            // minutes.
            row == listOf("2500", "6000", "1.75", "100", "30")
        }
    }
}
