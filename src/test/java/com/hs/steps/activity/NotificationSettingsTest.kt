/*
 * One test of the notification settings switches against the shared "stepcounter_prefs" file.
 * Turning the coin switch off is saved at once. Turning the water reminder on without
 * POST_NOTIFICATIONS only requests the permission and writes no key. Once the permission is
 * granted, turning the coin switch back on saves true.
 */
package com.hs.steps.activity

import android.Manifest
import android.content.Context
import androidx.appcompat.widget.SwitchCompat
import com.dalvetix.carbon.tracker.reward.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same preferences file the screen writes, read directly to see what each switch saved.
     */
    private val prefs = app.getSharedPreferences("stepcounter_prefs", Context.MODE_PRIVATE)

    @Test
    fun switchesSaveOnlyOnceNotificationsAreAllowed() {
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        val coin = activity.findViewById<SwitchCompat>(R.id.switch_coin)
        // The coin switch starts on.
        assertTrue(coin.isChecked)
        coin.isChecked = false
        // The default is true, so reading false proves turning the switch off was written. This
        // needs no permission.
        assertFalse(prefs.getBoolean("coinNotification", true))

        // Not allowed yet: the system is asked and nothing is saved.
        val water = activity.findViewById<SwitchCompat>(R.id.switch_water_reminder)
        water.isChecked = true
        // The first permission in the last request must be POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        // contains() is false, so no value at all was stored for the water reminder.
        assertFalse(prefs.contains("waterReminderEnabled"))

        // The permission is granted on the application's shadow, so the screen now finds
        // notifications allowed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        coin.isChecked = true
        // The default is false, so reading true proves the value was saved after the grant.
        assertTrue(prefs.getBoolean("coinNotification", false))
    }
}
