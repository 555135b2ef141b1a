/*
 * Checks that ReminderManager schedules one AlarmManager alarm per time and weekday of a reminder,
 * that ReminderReceiver posts a notification for a fired alarm and moves that alarm a week on, and
 * that the notification's full-screen intent opens ReminderAlarmActivity. alarms reads the
 * shadow's scheduled list afresh on each access, and hourOf reads the hour extra from an alarm's
 * PendingIntent, with -1 when it is absent. The second test shows that disabling a reminder
 * cancels its alarms, and that an old intent for a disabled or deleted reminder posts nothing.
 */
package com.android.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class ReminderAlarmTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use sees the alarms as they are after the latest call.
     */
    private val alarms get() = shadowOf(ctx.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private fun hourOf(alarm: ShadowAlarmManager.ScheduledAlarm) = shadowOf(alarm.operation).savedIntent.getIntExtra(ReminderManager.EXTRA_REMINDER_HOUR, -1)

    @Test
    fun enabledReminderSetsAlarmsThatFireTheAlarmScreenAndRescheduleAWeekOn() {
        ReminderManager.init(ctx)
        val water = Reminder(42L, ReminderType.WATER, listOf(8 to 0, 20 to 30), setOf(0, 3), enabled = true)
        ReminderManager.addReminder(ctx, water)
        // Two times on two days give 2 × 2 = 4 alarms.
        assertEquals(4, alarms.size)

        // The second dose (20:30) fires.
        val fired = shadowOf(alarms.first { hourOf(it) == 20 }.operation).savedIntent
        // The day extra is kept to pick out the same day's alarms after the reschedule.
        val day = fired.getIntExtra(ReminderManager.EXTRA_REMINDER_DAY, -1)
        // Taken before onReceive, so the moved alarm must land at least one week after this
        // instant.
        val before = System.currentTimeMillis()
        ReminderReceiver().onReceive(ctx, fired)

        val nm = ctx.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(nm).allNotifications.single()
        assertEquals("Time to Drink Water!", shadowOf(notification).contentTitle)
        // That day keeps both doses' alarms; only the one that fired moves a week on.
        val week = 7L * 24 * 3_600_000
        val thatDay = alarms.filter { shadowOf(it.operation).savedIntent.getIntExtra(ReminderManager.EXTRA_REMINDER_DAY, -1) == day }
        // On that day the 8:00 alarm stays where it was and only the 20:30 alarm is a week or more
        // out.
        assertEquals(setOf(8 to false, 20 to true), thatDay.map { hourOf(it) to (it.triggerAtTime >= before + week) }.toSet())

        val screen = shadowOf(notification.fullScreenIntent).savedIntent
        val activity = Robolectric.buildActivity(ReminderAlarmActivity::class.java, screen).setup().get()
        assertEquals(ctx.getString(R.string.alarm_title_water), activity.findViewById<TextView>(R.id.tv_alarm_title).text)
        // Opening the alarm screen has cleared the notification.
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
        activity.findViewById<android.view.View>(R.id.btn_alarm_dismiss).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disabledOrDeletedReminderDoesNotFire() {
        ReminderManager.init(ctx)
        val meal = Reminder(7L, ReminderType.MEAL, listOf(12 to 0), setOf(2), enabled = true)
        ReminderManager.addReminder(ctx, meal)
        // One time on one day gives exactly one alarm.
        val intent = shadowOf(alarms.single().operation).savedIntent
        ReminderManager.setEnabled(ctx, 7L, false)
        assertTrue(alarms.isEmpty())
        // This intent was captured while the reminder was enabled; it is replayed after disabling
        // and again after deleting.
        ReminderReceiver().onReceive(ctx, intent)
        ReminderManager.deleteReminder(ctx, 7L)
        ReminderReceiver().onReceive(ctx, intent)
        assertTrue(shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
