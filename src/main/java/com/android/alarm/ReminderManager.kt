/*
 * Keeps the health reminders in memory and in shared preferences, and turns each enabled reminder
 * into one-shot AlarmManager broadcasts to ReminderReceiver, which re-arms each slot a week later.
 * init must run first: it creates the alarm notification channel and either loads the stored list
 * or seeds disabled defaults. Every edit method updates the LiveData list and writes the whole
 * list as a JSON array, cancelling or scheduling the affected reminder's alarms around that. Each
 * alarm slot, a day plus a time index, maps to one PendingIntent request code, so scheduling the
 * same slot again replaces its alarm rather than adding a second one.
 */
package com.android.alarm

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.log.LogManager

import org.json.JSONArray

import java.util.Calendar

object ReminderManager {
    private const val TAG = "ReminderManager"

    private const val PREFS_NAME = "reminder_prefs"
    private const val KEY_REMINDERS = "reminders"

    /**
     * ReminderReceiver uses this as the small icon of alarm notifications, and only init can
     * change it.
     */
    var notificationIcon: Int = android.R.drawable.ic_popup_reminder
        private set

    const val NOTIFICATION_CHANNEL_ID = "reminder_alarm_channel_v1"

    /**
     * ReminderReceiver reads these extra keys back when an alarm fires.
     */
    const val EXTRA_REMINDER_ID = "reminder_id"
    const val EXTRA_REMINDER_TYPE = "reminder_type"
    const val EXTRA_REMINDER_DAY = "reminder_day"
    const val EXTRA_REMINDER_HOUR = "reminder_hour"
    const val EXTRA_REMINDER_MINUTE = "reminder_minute"

    /**
     * Starts as an empty list, so observers get a non-null value even before init. LiveData.value
     * is set directly, so callers of the edit methods must be on the main thread.
     */
    private val _reminders = MutableLiveData<List<Reminder>>(emptyList())
    val reminders: LiveData<List<Reminder>> = _reminders

    /**
     * Process-wide guard, so channel setup and the load from storage run only once per process.
     */
    private var initialized = false

    // ── Init ────────────────────────────────────────────────────────────────
    fun init(context: Context, notificationIconRes: Int = android.R.drawable.ic_popup_reminder) {
        // This is set before the guard, so a later call, such as the one from the receiver, can
        // still replace the icon.
        this.notificationIcon = notificationIconRes

        if (initialized) return
        initialized = true

        createNotificationChannel(context)

        val saved = loadFromPrefs(context)
        // A list that was never saved counts as a first run and is replaced by the defaults.
        if (saved.isEmpty() &&
            !context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).contains(KEY_REMINDERS)
        ) {
            // Insert and persist the default reminders
            val defaults = createDefaultReminders()
            // All defaults are disabled, so nothing is scheduled here.
            saveToPrefs(context, defaults)
            _reminders.value = defaults
        } else {
            _reminders.value = saved
        }
    }

    // ── CRUD ─────────────────────────────────────────────────────────────────
    fun addReminder(context: Context, reminder: Reminder) {
        val updated = (_reminders.value ?: emptyList()) + reminder
        _reminders.value = updated
        saveToPrefs(context, updated)

        if (reminder.enabled) {
            // A disabled reminder is stored but gets no alarms until setEnabled or updateReminder
            // turns it on.
            scheduleAlarms(context, reminder)
        }
    }

    fun updateReminder(context: Context, reminder: Reminder) {
        val old = _reminders.value?.find { it.id == reminder.id }
        // The old alarms are cancelled first, because the new version may drop days or time slots
        // whose request codes later scheduling would never overwrite.
        if (old != null) cancelAlarms(context, old)

        // An id that is not in the list leaves the list unchanged, but an enabled reminder is
        // still scheduled below.
        val updated = (_reminders.value ?: emptyList()).map {
            if (it.id == reminder.id) reminder else it
        }
        _reminders.value = updated
        saveToPrefs(context, updated)

        if (reminder.enabled) {
            scheduleAlarms(context, reminder)
        }
    }

    fun deleteReminder(context: Context, reminderId: Long) {
        val toDelete = _reminders.value?.find { it.id == reminderId }
        // Cancelling needs the reminder's days and times, so it has to happen before the reminder
        // is filtered out.
        if (toDelete != null) cancelAlarms(context, toDelete)

        val updated = (_reminders.value ?: emptyList()).filter { it.id != reminderId }
        _reminders.value = updated
        saveToPrefs(context, updated)
    }

    fun setEnabled(context: Context, reminderId: Long, enabled: Boolean) {
        val updated = (_reminders.value ?: emptyList()).map { r ->
            if (r.id == reminderId) r.copy(enabled = enabled) else r
        }
        _reminders.value = updated
        saveToPrefs(context, updated)

        // The lookup uses the updated copy, so the scheduled reminder carries the new enabled
        // flag. An unknown id schedules and cancels nothing.
        val reminder = updated.find { it.id == reminderId }
        if (reminder != null) {
            // Scheduling a slot that already has an alarm replaces it, so enabling twice does not
            // double the alarms.
            if (enabled) scheduleAlarms(context, reminder)
            else cancelAlarms(context, reminder)
        }
    }

    fun rescheduleAll(context: Context) {
        // Reads storage instead of the LiveData list, so it also works in a process where init has
        // not run.
        loadFromPrefs(context).filter { it.enabled }.forEach { scheduleAlarms(context, it) }
        LogManager.d(TAG, "Rescheduled all reminders after boot")
    }

    // ── Scheduled alarm helpers ───────────────────────────────────────────────
    /**
     * Schedules one alarm per time slot for each of the reminder's days.
     * Each alarm is a one-shot alarm; the receiver reschedules it after it fires.
     */
    fun scheduleAlarms(context: Context, reminder: Reminder) {
        // For times [(7,0),(19,30)] and days {0,6}, this schedules four alarms, with time indexes
        // 0 and 1 on Monday and Sunday.
        reminder.times.forEachIndexed { timeIndex, (hour, minute) ->
            reminder.days.forEach { day ->
                val triggerAt = nextOccurrence(hour, minute, day)
                scheduleAlarm(
                    context         = context,
                    reminderId      = reminder.id,
                    typeId          = reminder.type.id,
                    day             = day,
                    hour            = hour,
                    minute          = minute,
                    triggerAtMillis = triggerAt,
                    timeIndex       = timeIndex
                )
            }
        }
    }

    /**
     * Schedules a single alarm. Uses an exact alarm where allowed (Android 12+
     * needs the exact-alarm permission), otherwise an inexact one.
     */
    fun scheduleAlarm(
        context: Context,
        reminderId: Long,
        typeId: Int,
        day: Int,
        hour: Int,
        minute: Int,
        triggerAtMillis: Long,
        timeIndex: Int = 0
    ) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = buildPendingIntent(context, reminderId, typeId, day, hour, minute, timeIndex)
        // Below Android 12 no runtime check is needed. From 12 on, without the exact-alarm
        // permission, the inexact call lets the system deliver the alarm later than
        // triggerAtMillis.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
            }
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        }
        LogManager.d(TAG, "Scheduled alarm id=$reminderId day=$day timeIndex=$timeIndex at $triggerAtMillis")
    }

    fun cancelAlarms(context: Context, reminder: Reminder) {
        reminder.times.forEachIndexed { timeIndex, _ ->
            reminder.days.forEach { day ->
                cancelAlarm(context, reminder.id, day, timeIndex)
            }
        }
    }

    private fun cancelAlarm(context: Context, reminderId: Long, day: Int, timeIndex: Int = 0) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The intent carries no extras. PendingIntent matching ignores extras, so the receiver
        // component and the request code are enough to find the alarm set by buildPendingIntent.
        val intent = Intent(context, ReminderReceiver::class.java)
        alarmManager.cancel(
            PendingIntent.getBroadcast(
                context,
                requestCode(reminderId, day, timeIndex),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * PendingIntent request code for an alarm slot.
     * Layout: timeIndex * 1_000_000 + ((reminderId % 100_000) * 10 + day)
     */
    private fun requestCode(reminderId: Long, day: Int, timeIndex: Int = 0): Int =
        timeIndex * 1_000_000 + ((reminderId % 100_000L) * 10 + day).toInt()

    private fun buildPendingIntent(
        context: Context,
        reminderId: Long,
        typeId: Int,
        day: Int,
        hour: Int,
        minute: Int,
        timeIndex: Int = 0
    ): PendingIntent {
        // Hour and minute travel with the alarm, so the receiver can re-arm the same slot without
        // rereading the time.
        val intent = Intent(context, ReminderReceiver::class.java).apply {
            putExtra(EXTRA_REMINDER_ID, reminderId)
            putExtra(EXTRA_REMINDER_TYPE, typeId)
            putExtra(EXTRA_REMINDER_DAY, day)
            putExtra(EXTRA_REMINDER_HOUR, hour)
            putExtra(EXTRA_REMINDER_MINUTE, minute)
        }
        // The request code identifies the slot. For example, id 1_700_000_123_456, day 3 and time
        // index 1 give 23_456 * 10 + 3 + 1_000_000 = 1_234_563. FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing PendingIntent with that code.
        return PendingIntent.getBroadcast(
            context,
            requestCode(reminderId, day, timeIndex),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    // ── Persistence ──────────────────────────────────────────────────────────
    private fun saveToPrefs(context: Context, reminders: List<Reminder>) {
        val arr = JSONArray()
        reminders.forEach { arr.put(it.toJson()) }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following loadFromPrefs already sees the new list.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_REMINDERS, arr.toString())
            .apply()
    }

    fun loadFromPrefs(context: Context): List<Reminder> {
        val json = context
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_REMINDERS, null) ?: return emptyList()
        return try {
            val arr = JSONArray(json)
            (0 until arr.length()).map { Reminder.fromJson(arr.getJSONObject(it)) }
        } catch (e: Exception) {
            // Any parse failure, including one from Reminder.fromJson, drops the whole list rather
            // than only the bad entry. Because the key still exists, init then keeps that empty
            // list instead of the defaults.
            LogManager.e(TAG, "Failed to load reminders: ${e.message}")
            emptyList()
        }
    }

    // ── Default reminders ────────────────────────────────────────────────────
    private fun createDefaultReminders(): List<Reminder> {
        // Consecutive ids derived from the current time keep the four defaults distinct from each
        // other.
        val ts = System.currentTimeMillis()
        // Days run from 0 for Monday to 6 for Sunday, as mapped in nextOccurrence.
        val allDays = setOf(0, 1, 2, 3, 4, 5, 6)
        return listOf(
            Reminder(ts, ReminderType.EXERCISE,   listOf(7 to 0),  allDays, enabled = false),
            Reminder(ts+1, ReminderType.WATER,     listOf(8 to 0),  allDays, enabled = false),
            Reminder(ts+2, ReminderType.HEART_RATE,listOf(9 to 0),  allDays, enabled = false),
            Reminder(ts+3, ReminderType.MEAL,      listOf(12 to 0), allDays, enabled = false),
        )
    }

    // ── Notification channel with USAGE_ALARM ─────────────────────────────────
    /**
     * Notification channel using USAGE_ALARM so audio routes through the alarm
     * stream.
     */
    private fun createNotificationChannel(context: Context) {
        // Uses the default alarm sound, falling back to the default notification sound when no
        // alarm sound is set.
        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        // Creating a channel with an id that already exists leaves its sound, vibration and
        // importance unchanged, so changing those needs a new NOTIFICATION_CHANNEL_ID.
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            "Health Alarms",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Alarm-style reminders for exercise, water, heart rate, meal and medicine"
            setSound(alarmSound, audioAttributes)
            enableVibration(true)
            // Starts at once, buzzes 300 ms, pauses 200 ms, then buzzes another 300 ms.
            vibrationPattern = longArrayOf(0, 300, 200, 300)
            enableLights(true)
        }

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.createNotificationChannel(channel)
    }

    fun nextOccurrence(hour: Int, minute: Int, day: Int): Long {
        // Any day outside 0 to 5, including negative values, falls through to Sunday.
        val dayOfWeek = when(day) {
            0 -> Calendar.MONDAY
            1 -> Calendar.TUESDAY
            2 -> Calendar.WEDNESDAY
            3 -> Calendar.THURSDAY
            4 -> Calendar.FRIDAY
            5 -> Calendar.SATURDAY
            else -> Calendar.SUNDAY // 6 = Sunday
        }

        // Setting DAY_OF_WEEK moves within the current calendar week, so the result can lie in the
        // past.
        val cal = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_WEEK, dayOfWeek)
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // If the time for this day has already passed, schedule for the same day next week
        if (cal.timeInMillis <= System.currentTimeMillis()) {
            // For example, on a Wednesday at 10:00, Monday 07:00 first resolves to this week's
            // Monday, which has passed, so it moves to next Monday at 07:00. A time exactly equal
            // to now also moves a week ahead.
            cal.add(Calendar.WEEK_OF_YEAR, 1)
        }
        return cal.timeInMillis
    }
}
