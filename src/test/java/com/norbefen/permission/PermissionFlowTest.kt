/*
 * Covers the permission screen and the keep-alive steps that follow it. That means requesting
 * activity recognition, notifications and the health foreground-service type, and sending denied
 * permissions to app settings. It also covers the keep-alive dialog with its auto-start and
 * battery rows, and the brand auto-start guide. requestPermissions(false) makes the first request;
 * requestPermissions(true) follows the path for permissions still denied without a rationale.
 * keepAlive grants everything, sets the battery-optimization exemption and goes straight to the
 * keep-alive stage. Tests clear AutoStartStatus.autoStartDone first so an earlier test's value
 * does not carry over.
 */
package com.norbefen.permission

import android.Manifest
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import autostart.AutoStartStatus
import factory.LazyFactory
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The order matters because the first test compares the whole requested array against this
     * one.
     */
    private val required = arrayOf(
        Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.POST_NOTIFICATIONS,
        "android.permission.FOREGROUND_SERVICE_HEALTH"
    )

    /**
     * Every required permission is granted before the activity starts. requestPermissions(false)
     * therefore reaches keep-alive, where guideDialog depends on the brand and the battery
     * exemption.
     */
    private fun keepAlive(batteryExempt: Boolean): SupportPermissionActivity {
        shadowOf(app).grantPermissions(*required)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .setIgnoringBatteryOptimizations(app.packageName, batteryExempt)
        return Robolectric.buildActivity(SupportPermissionActivity::class.java).setup().get()
            .apply { requestPermissions(false) }
    }

    @Test
    fun deniedPermissionsAreAskedOnceThenSentToSettings() {
        val activity = Robolectric.buildActivity(SupportPermissionActivity::class.java).setup().get()
        activity.requestPermissions(false)
        // The first request asks for all three permissions, in this exact order.
        assertArrayEquals(required, shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // Takes the system prompt off the started-activity queue, so the later check reads the
        // settings intent.
        shadowOf(activity).nextStartedActivity // the system's permission prompt

        // Denied with no rationale after being asked: the settings dialog names them.
        activity.requestPermissions(true)
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // The message names activity recognition by its readable label.
        assertTrue(shadowOf(dialog).message.contains("Physical activity / Activity Recognition"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button opens this app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun continuingWithLimitedFeaturesGoesOnToKeepAlive() {
        AutoStartStatus.autoStartDone = false
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .setIgnoringBatteryOptimizations(app.packageName, false)
        val activity = Robolectric.buildActivity(SupportPermissionActivity::class.java).setup().get()
        // No permissions are granted here. The negative button, continuing with limited features,
        // still leads on to the keep-alive guide dialog.
        activity.requestPermissions(false)
        activity.requestPermissions(true)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.guideDialog!!.dialog!!.isShowing)
    }

    @Test
    fun unsupportedBrandWithBatteryExemptionNeedsNoDialog() {
        AutoStartStatus.autoStartDone = false
        val activity = keepAlive(batteryExempt = true)
        // With the default manufacturer, which has no auto-start guide, and the battery exemption
        // in place, keep-alive finishes without a dialog and sets both done flags.
        assertTrue(activity.keepAliveDone)
        assertNull(activity.guideDialog)
        assertTrue(AutoStartStatus.autoStartDone && LazyFactory.prefs.done)
    }

    @Test
    fun autoStartRowOpensTheBrandGuideWhoseSettingsVisitCountsAsDone() {
        // setManufacturer picks a brand that has a guide, so the keep-alive dialog appears even
        // with the battery exemption.
        ShadowBuild.setManufacturer("vivo")
        AutoStartStatus.autoStartDone = false
        val activity = keepAlive(batteryExempt = true)
        activity.guideDialog!!.dialog!!.findViewById<View>(R.id.auto_start_container)!!.performClick()

        // The auto-start row starts the guide activity and passes the brand as EXTRA_BRAND.
        val guideIntent = shadowOf(activity).nextStartedActivity
        assertEquals(AutoStartGuideActivity::class.java.name, guideIntent.component!!.className)
        assertEquals("vivo", guideIntent.getStringExtra(AutoStartGuideActivity.EXTRA_BRAND))
        val guide = Robolectric.buildActivity(AutoStartGuideActivity::class.java, guideIntent).setup().get()

        // The loaded guide shows its three steps as pages with a dot each; Next walks to the last.
        waitFor { guide.viewPager.adapter != null }
        // The adapter is set only after the guide has loaded its steps. The loading indicator must
        // be gone by then.
        assertEquals(View.GONE, guide.progressLoading.visibility)
        assertEquals(3, guide.viewPager.adapter!!.itemCount)
        assertEquals(3, guide.dotsContainer.childCount)
        // Two Next taps from page 0 land on page 2, the last of three. There the button text
        // switches to the go-to-settings string.
        repeat(2) { guide.btnNext.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, guide.viewPager.currentItem)
        assertEquals(guide.getString(R.string.perm_dialog_go_to_settings), guide.btnNext.text)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, and the holder for
        // position 2 is the last page.
        val page = (guide.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Make sure all options are turned on", page.findViewById<TextView>(R.id.tv_step_text).text.toString())
        guide.findViewById<View>(R.id.btn_done).performClick()
        // No permission intent was passed here, so the done button opens the general settings
        // screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(guide).nextStartedActivity.action)
        guide.finish()
        // After the settings visit, finishing the guide leaves both the auto-start flag and the
        // prefs flag marked done.
        assertTrue(AutoStartStatus.autoStartDone && LazyFactory.prefs.done)
    }

    @Test
    fun theGuideOpensThePhonesOwnAutoStartScreen() {
        val screen = ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
        // The component is registered with the package manager so that the guide can resolve the
        // phone's own screen.
        shadowOf(app.packageManager).addActivityIfNotPresent(screen)
        val guide = Robolectric.buildActivity(AutoStartGuideActivity::class.java, Intent(app, AutoStartGuideActivity::class.java)
            .putExtra(AutoStartGuideActivity.EXTRA_PERMISSION_INTENT, Intent().setComponent(screen))
            .putExtra(AutoStartGuideActivity.EXTRA_BRAND, "vivo")).setup().get()
        guide.findViewById<View>(R.id.btn_done).performClick()
        // When given a resolvable permission intent, the done button starts that exact component
        // rather than general settings.
        assertEquals(screen, shadowOf(guide).nextStartedActivity.component)
    }

    @Test
    fun continueWithoutBatteryExemptionAsksForIt() {
        AutoStartStatus.autoStartDone = false
        val activity = keepAlive(batteryExempt = false)
        // Without the exemption, the continue button opens the system's battery-optimization
        // settings.
        activity.guideDialog!!.dialog!!.findViewById<View>(R.id.btn_continue)!!.performClick()
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", shadowOf(activity).nextStartedActivity.action)
    }
}
