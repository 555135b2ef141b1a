/*
 * Tests of three settings screens. The first checks that the status bar switch saves
 * "notification_display" and that deleting all data removes it and shows a toast. It then checks
 * that the daily goal row starts the goal screen. The second checks the beneficiary dialog and
 * that the withdrawal history intent carries the current coin balance. The third picks the second
 * ad engine entry and checks the stored override and the shown label.
 */
package com.hs.steps.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.tasks3.TaskManager
import com.android.ad.AdManager
import com.dalvetix.carbon.tracker.reward.R
import com.dallavik.reward.RewardHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun statusBarSwitchIsSavedAndDeleteAllDataClearsTheSettings() {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Mode 0 is private mode. This is the file the switch writes.
        val prefs = screen.getSharedPreferences("AppSettings", 0)
        // Setting isChecked fires the switch's listener, which saves the value.
        screen.findViewById<SwitchCompat>(R.id.switch_notification).isChecked = false
        assertFalse(prefs.getBoolean("notification_display", true))
        screen.findViewById<View>(R.id.ll_delete_all_data).performClick()
        // Idling the main looper runs the work the delete row posted, so the key is gone before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prefs.contains("notification_display"))
        assertEquals(screen.getString(R.string.all_data_has_been_deleted), ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.ll_daily_goal_settings).performClick()
        assertEquals(DailyGoalSettingsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun paymentSettingsOpenTheBeneficiaryFormAndTheWithdrawalHistory() {
        val screen = Robolectric.buildActivity(PaymentSettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.ll_beneficiary).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        screen.findViewById<View>(R.id.ll_withdrawal_history).performClick()
        val history = shadowOf(screen).nextStartedActivity
        assertEquals(RewardHistoryActivity::class.java.name, history.component!!.className)
        // The balance extra must equal TaskManager.coinBalance. The -1 default would fail unless
        // the extra is set.
        assertEquals(TaskManager.coinBalance.get(), history.getIntExtra("balance", -1))
    }

    @Test
    fun adSettingsSaveTheChosenEngine() {
        val screen = Robolectric.buildActivity(AdSettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.ll_ad_engine).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Entry index 1 stores override 1, shown as "Ad Engine A". In AdScreensTest, index 2 shows
        // "Ad Engine B".
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        assertEquals(1, AdManager.getEngineOverride(screen))
        assertEquals("Ad Engine A", screen.findViewById<TextView>(R.id.tv_ad_engine).text.toString())
    }
}
