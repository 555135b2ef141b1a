/*
 * Tests how ThemeManager loads external theme packs that are installed in the shadow
 * PackageManager. sendApply broadcasts the apply action to the app's own package with a pack name,
 * then idles the main looper so ThemeApplyReceiver has run before the asserts. The tests cover
 * applying an installed pack and falling back to the default for a missing one, applying and
 * reverting the VIP gold theme, and the settings screen listing only packs that answer the
 * discover action and are signed like the app. A pack's theme id and name come from metadata on
 * its application info.
 */
package com.android.core.theme

import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.view.View
import android.view.ViewGroup
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.ThemeSettingsActivity
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)

    private fun sendApply(pkg: String?) {
        // setPackage keeps the broadcast to the app itself.
        app.sendBroadcast(Intent(ThemeApplyReceiver.ACTION_APPLY_THEME).setPackage(app.packageName)
            .putExtra(ThemeApplyReceiver.EXTRA_PACKAGE_NAME, pkg))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun applyBroadcastLoadsAnInstalledPackAndFallsBackWhenThePackIsGone() {
        val pack = "com.example.theme.ocean"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pack
            applicationInfo = ApplicationInfo().apply {
                packageName = pack
                metaData = Bundle().apply {
                    putString("com.dalvetix.theme.THEME_ID", "ocean")
                    putString("com.dalvetix.theme.THEME_NAME", "Ocean")
                }
            }
        })
        sendApply(pack)
        // The id and the name are the THEME_ID and THEME_NAME metadata values of the pack.
        assertEquals("ocean" to "Ocean", ThemeManager.currentThemeId to ThemeManager.currentThemeName)
        // The pack's package name is saved under "selected_theme".
        assertEquals(pack, prefs.getString("selected_theme", null))

        // A package that is not installed turns the theme back to the default and removes the
        // saved key.
        sendApply("com.example.theme.removed")
        assertTrue(ThemeManager.isDefaultTheme)
        assertNull(prefs.getString("selected_theme", null))
    }

    @Test
    fun vipGoldThemeRevertsToTheSavedTheme() {
        // Starting from the default theme fixes what the revert must return to.
        ThemeManager.applyTheme(app, null)
        ThemeManager.applyVipGoldTheme(app)
        assertTrue(ThemeManager.isVipGoldTheme())
        assertFalse(ThemeManager.isDefaultTheme)
        ThemeManager.revertVipGoldTheme(app)
        assertTrue(ThemeManager.isDefaultTheme)
    }

    /**
     * Builds a SigningInfo with one signature made from the given hex string.
     */
    private fun signedBy(hex: String) = SigningInfo().also { Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature(hex))) }

    @Test
    fun themeSettingsListsOnlyPacksSignedLikeTheAppAndAppliesTheChosenOne() {
        val pm = shadowOf(app.packageManager)
        // The app's own signature, against which the packs are compared.
        pm.getInternalMutablePackageInfo(app.packageName).signingInfo = signedBy("0a0b0c")
        // forest has the same signer as the app and fake has a different one.
        for ((pack, signer) in listOf("com.example.theme.forest" to "0a0b0c", "com.example.theme.fake" to "0d0e")) {
            pm.installPackage(PackageInfo().apply {
                packageName = pack
                signingInfo = signedBy(signer)
                applicationInfo = ApplicationInfo().apply {
                    packageName = pack
                    // The theme id is the last segment of the package name, e.g. "forest" for
                    // com.example.theme.forest.
                    metaData = Bundle().apply { putString("com.dalvetix.theme.THEME_ID", pack.substringAfterLast('.')) }
                }
            })
            val discover = ComponentName(pack, "$pack.Discover")
            pm.addActivityIfNotPresent(discover)
            // Both packs answer the discover action, so their signatures are the only difference
            // between them.
            pm.addIntentFilterForActivity(discover, IntentFilter("com.dalvetix.theme.DISCOVER"))
        }
        val screen = Robolectric.buildActivity(ThemeSettingsActivity::class.java).setup().get()
        val list = screen.findViewById<ViewGroup>(R.id.ll_external_themes)
        // Only the pack signed like the app is listed.
        assertEquals(1, list.childCount)
        list.getChildAt(0).performClick()
        assertEquals("forest", ThemeManager.currentThemeId)
        // The default row switches back to the built-in theme.
        screen.findViewById<View>(R.id.ll_theme_default).performClick()
        assertTrue(ThemeManager.isDefaultTheme)
    }
}
