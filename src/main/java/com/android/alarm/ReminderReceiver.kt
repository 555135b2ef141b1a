package com.android.alarm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.android.log.LogManager

/**
 * BroadcastReceiver fired by the reminder alarms.
 *
 * Shows the alarm notification and reschedules the same slot
 * 7 days forward, giving a weekly loop.
 */
class ReminderReceiver : BroadcastReceiver() {

    private val tag = "ReminderReceiver"


    override fun onReceive(context: Context, intent: Intent) {
        // A value of -1 means the extra was missing, which stops processing below.
        val reminderId  = intent.getLongExtra(ReminderManager.EXTRA_REMINDER_ID, -1L)
        val typeId      = intent.getIntExtra(ReminderManager.EXTRA_REMINDER_TYPE, 0)
        val day         = intent.getIntExtra(ReminderManager.EXTRA_REMINDER_DAY, 0)
        val hour        = intent.getIntExtra(ReminderManager.EXTRA_REMINDER_HOUR, 0)
        val minute      = intent.getIntExtra(ReminderManager.EXTRA_REMINDER_MINUTE, 0)

        if (reminderId == -1L) {
            return
        }

        // Load reminders from prefs
        val reminder = ReminderManager.loadFromPrefs(context).find { it.id == reminderId }
        // Preferences are the source of truth here, so alarms for reminders that were deleted,
        // disabled or had this day removed end without firing or rescheduling.
        if (reminder == null || !reminder.enabled || !reminder.days.contains(day)) {
            LogManager.d(tag, "Reminder $reminderId not found or disabled for day $day, skip")
            return
        }

        // ── 1. Show notification + fire full-screen alarm ────────────────────
        fireAlarm(context, reminderId, ReminderType.fromId(typeId))

        // ── 2. Reschedule next week ──────────────────────────────────────────
        val nextAt = System.currentTimeMillis() + 7L * 24 * 3_600_000
        // The next week is counted from when this alarm fires, not from its scheduled time. 7 days
        // is 604_800_000 ms.
        // The alarm keeps its time slot: the reminder's times give it from the hour and minute.
        ReminderManager.scheduleAlarm(context, reminderId, typeId, day, hour, minute, nextAt, reminder.times.indexOf(hour to minute))
        LogManager.d(tag, "Rescheduled alarm id=$reminderId day=$day")
    }

    private fun fireAlarm(context: Context, reminderId: Long, type: ReminderType) {
        // This `when` covers every enum value, so a new ReminderType will not compile until it
        // gets a text here.
        val (title, body) = when (type) {
            ReminderType.EXERCISE    -> "Time to Exercise!"    to "Move your body and stay healthy!"
            ReminderType.WATER       -> "Time to Drink Water!" to "Stay hydrated for better health!"
            ReminderType.HEART_RATE  -> "Check Your Heart Rate!" to "Monitor your heart rate now!"
            ReminderType.MEAL        -> "Time to Eat!"         to "Don't skip your meal, stay energised!"
            ReminderType.MEDICINE    -> "Time to Take Medicine!" to "Take your medicine as prescribed."
        }

        // Ensure ReminderManager is initialised, keeping the current notification icon
        // (the receiver may run before the app has been opened)
        ReminderManager.init(context, ReminderManager.notificationIcon)
        // The modulo keeps the value within Int range. This id is both the notification id and the
        // request code, so a later alarm for the same reminder replaces its notification and
        // activity intent.
        val notifId = (reminderId % Int.MAX_VALUE).toInt()

        val intent = Intent(context, ReminderAlarmActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("alarm_type_id",  type.id)
            putExtra("alarm_notif_id", notifId)
        }
        val fullScreenPI = PendingIntent.getActivity(
            context, notifId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Default alarm sound, falling back to the default notification sound.
        val soundUri: Uri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notification = NotificationCompat.Builder(context, ReminderManager.NOTIFICATION_CHANNEL_ID).apply {
            setSmallIcon(ReminderManager.notificationIcon)
            setContentTitle(title)
            setContentText(body)
            // Priority and category take effect on devices without channels. On newer devices the
            // channel's importance applies.
            setPriority(NotificationCompat.PRIORITY_MAX)
            setCategory(NotificationCompat.CATEGORY_ALARM)
            setContentIntent(fullScreenPI)
            // Passing true asks for the alarm activity to be shown as a high-priority full-screen
            // interruption.
            setFullScreenIntent(fullScreenPI, true)
            setAutoCancel(true)

            setSound(soundUri)
            // Legacy vibration pattern for devices without notification channels
            setVibrate(longArrayOf(0, 300, 200, 300))
        }.build()

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(notifId, notification)
        LogManager.d(tag, "Fired alarm notification id=$notifId type=${type.name}")
    }
}
