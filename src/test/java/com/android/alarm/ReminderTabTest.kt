/*
 * Drives ReminderTabFragment's add, edit, switch-off and delete flows in a bare AppCompatActivity,
 * and checks ReminderManager's list and the scheduled alarms after each step. Each wizard step
 * opens a new dialog, so dialog() re-reads the latest one after every continue. Sizes are compared
 * with the count taken before the test, because the list may already hold reminders when the test
 * starts.
 */
package com.android.alarm

import android.app.AlarmManager
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ReminderTabTest {

    private fun dialog() = ShadowDialog.getLatestDialog() as Dialog
    private fun click(d: Dialog, id: Int) = d.findViewById<View>(id).performClick()

    @Test
    fun addMedicineReminderWithTwoDosesEditItSwitchItOffAndDeleteIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = ReminderTabFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        // The count before the test is also the adapter position of the row that will be added.
        val before = ReminderManager.reminders.value!!.size

        tab.requireView().findViewById<View>(R.id.btn_add_reminder).performClick()
        click(dialog(), R.id.item_medicine)
        click(dialog(), R.id.btn_continue)
        val detail = dialog()
        click(detail, R.id.chip_dose_2)
        click(detail, R.id.btn_amount_up)
        click(detail, R.id.btn_unit_ml)
        click(detail, R.id.btn_continue)
        val time = dialog()
        // After this tap the days are 0..5, so it removes index 6 from the selection.
        click(time, R.id.day_sun)
        click(time, R.id.btn_continue)

        val added = ReminderManager.reminders.value!!.last()
        assertEquals(before + 1, ReminderManager.reminders.value!!.size)
        assertEquals(ReminderType.MEDICINE, added.type)
        // Two doses give the times 8:00 and 14:00.
        assertEquals(listOf(8 to 0, 14 to 0), added.times)
        assertEquals(setOf(0, 1, 2, 3, 4, 5), added.days)
        // One tap on btn_amount_up yields an amount of 2.
        assertEquals(2, added.doseAmount)
        assertEquals(DosageUnit.ML, added.doseUnit)
        // Two times on six days give 2 × 6 = 12 alarms.
        assertEquals(12, alarms.scheduledAlarms.size)

        val rv = tab.requireView().findViewById<RecyclerView>(R.id.rv_reminders)
        // The RecyclerView needs a measure and a layout before findViewHolderForAdapterPosition
        // returns a holder.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        // Editing reopens the wizard; the first continue moves past the type step.
        rv.findViewHolderForAdapterPosition(before)!!.itemView.findViewById<View>(R.id.iv_edit).performClick()
        click(dialog(), R.id.btn_continue)
        val edit = dialog()
        // The first child of container_extra_times is the 8:00 row, so a hour-up tap makes it
        // 9:00.
        edit.findViewById<ViewGroup>(R.id.container_extra_times).getChildAt(0).findViewById<View>(R.id.btn_hour_up).performClick()
        click(edit, R.id.btn_continue)
        assertEquals(listOf(9 to 0, 14 to 0), ReminderManager.reminders.value!!.last().times)
        // Still 12 after the edit, so editing replaces the alarms rather than adding to them.
        assertEquals(12, alarms.scheduledAlarms.size)

        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        val row = rv.findViewHolderForAdapterPosition(before)!!.itemView
        // The row text combines the amount, the unit and the number of doses.
        assertEquals("2 ml, 2× a day", row.findViewById<TextView>(R.id.tv_dose_info).text.toString())
        row.findViewById<SwitchCompat>(R.id.switch_enabled).performClick()
        assertFalse(ReminderManager.reminders.value!!.last().enabled)
        // Switching the row off leaves no scheduled alarms.
        assertTrue(alarms.scheduledAlarms.isEmpty())

        row.findViewById<View>(R.id.iv_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the deletion reach the reminders LiveData before the size check.
        ShadowLooper.idleMainLooper()
        assertEquals(before, ReminderManager.reminders.value!!.size)
    }
}
