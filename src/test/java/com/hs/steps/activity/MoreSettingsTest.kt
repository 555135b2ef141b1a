/*
 * Tests of the more-settings screen. The first test flips the sound and animation switches and
 * checks SoundManager, its "sound_prefs" entry and AnimationManager. It then picks the third power
 * mode from the dialog and checks both the saved value and the label. The second test waits for
 * the server's config to announce a version and checks that the version row opens the store page.
 * It then sets UpdateInfo.latestVersion to 0 to check the "already latest" toast, and restores the
 * announced value.
 */
package com.hs.steps.activity

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.android.core.animation.AnimationManager
import com.android.core.sound.SoundManager
import com.dalvetix.carbon.tracker.reward.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import app.update.UpdateInfo
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class MoreSettingsTest {
    @Test
    fun soundAnimationAndPowerModeAreSavedFromTheirControls() {
        val activity = Robolectric.buildActivity(MoreSettingsActivity::class.java).setup().get()
        val sound = activity.findViewById<SwitchCompat>(R.id.switch_sound)
        assertEquals(SoundManager.isEnabled(), sound.isChecked)
        // Setting isChecked directly fires the switch's change listener, which updates
        // SoundManager.
        sound.isChecked = false
        assertFalse(SoundManager.isEnabled())
        // The default is true, so reading false proves "sound_enabled" was written as false.
        assertFalse(activity.getSharedPreferences("sound_prefs", Context.MODE_PRIVATE).getBoolean("sound_enabled", true))
        activity.findViewById<SwitchCompat>(R.id.switch_animation).isChecked = false
        assertFalse(AnimationManager.isEnabled())

        activity.binding.llPowerMode.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's list item at index 2 is chosen. Idling the main looper then runs the work
        // the click posted.
        shadowOf(dialog.listView).performItemClick(2)
        shadowOf(Looper.getMainLooper()).idle()
        // The default of 0 cannot pass for 2, so the check proves the ultra mode was stored.
        assertEquals(2, activity.getSharedPreferences("stepcounter_prefs", Context.MODE_PRIVATE).getInt("powerMode", 0))
        assertEquals(activity.getString(R.string.power_mode_ultra), activity.binding.tvPowerMode.text.toString())
    }

    @Test
    fun versionRowOpensTheStoreOnlyWhenANewerVersionIsAnnounced() {
        waitFor { UpdateInfo.latestVersion > 0 } // the server's config names a newer version
        val announced = UpdateInfo.latestVersion
        val activity = Robolectric.buildActivity(MoreSettingsActivity::class.java).setup().get()
        // The badge is visible because an announced version exists.
        assertEquals(View.VISIBLE, activity.binding.viewVersionBadge.visibility)
        activity.binding.llVersion.performClick()
        // The store intent carries a market URI built from the package name.
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
        // UpdateInfo is shared by all the tests. The announced value is put back in finally, even
        // when the assertion fails.
        UpdateInfo.latestVersion = 0
        try {
            activity.binding.llVersion.performClick()
            assertEquals(activity.getString(R.string.me_already_latest), ShadowToast.getTextOfLatestToast())
        } finally {
            UpdateInfo.latestVersion = announced
        }
    }
}
