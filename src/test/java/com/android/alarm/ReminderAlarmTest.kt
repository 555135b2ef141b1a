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

@RunWith(RobolectricTestRunner::class)
class ReminderAlarmTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(ctx.getSystemService(AlarmManager::class.java)).scheduledAlarms

    @Test
    fun enabledReminderSetsAlarmsThatFireTheAlarmScreenAndRescheduleAWeekOn() {
        ReminderManager.init(ctx)
        val water = Reminder(42L, ReminderType.WATER, listOf(8 to 0, 20 to 30), setOf(0, 3), enabled = true)
        ReminderManager.addReminder(ctx, water)
        assertEquals(4, alarms.size)

        val fired = alarms.first()
        val before = System.currentTimeMillis()
        ReminderReceiver().onReceive(ctx, shadowOf(fired.operation).savedIntent)

        val nm = ctx.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(nm).allNotifications.single()
        assertEquals("Time to Drink Water!", shadowOf(notification).contentTitle)
        assertTrue(alarms.any { it.triggerAtTime >= before + 7L * 24 * 3_600_000 })

        val screen = shadowOf(notification.fullScreenIntent).savedIntent
        val activity = Robolectric.buildActivity(ReminderAlarmActivity::class.java, screen).setup().get()
        assertEquals(ctx.getString(R.string.alarm_title_water), activity.findViewById<TextView>(R.id.tv_alarm_title).text)
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
        activity.findViewById<android.view.View>(R.id.btn_alarm_dismiss).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disabledOrDeletedReminderDoesNotFire() {
        ReminderManager.init(ctx)
        val meal = Reminder(7L, ReminderType.MEAL, listOf(12 to 0), setOf(2), enabled = true)
        ReminderManager.addReminder(ctx, meal)
        val intent = shadowOf(alarms.single().operation).savedIntent
        ReminderManager.setEnabled(ctx, 7L, false)
        assertTrue(alarms.isEmpty())
        ReminderReceiver().onReceive(ctx, intent)
        ReminderManager.deleteReminder(ctx, 7L)
        ReminderReceiver().onReceive(ctx, intent)
        assertTrue(shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
