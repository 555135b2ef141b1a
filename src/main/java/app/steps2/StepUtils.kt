package app.steps2

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.pedometer.StepPrefs
import com.android.core.TimeUtils
import com.hs.steps.MyApplication
import com.hs.steps.model.DailyStats
import com.hs.steps.model.WeeklyStats
import java.util.Calendar
import java.util.Date

/** Client side of the step provider, and the app-wide identity ([getInstance]). */
object StepUtils {
    private val stepRecords = Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider/step_records")
    private var instance: AppIdentity? = null

    @JvmStatic
    fun getInstance(): AppIdentity = instance ?: AppIdentity(MyApplication.appContext).also { instance = it }

    /** Steps and active milliseconds recorded on the day of [timeMillis]; zeros when nothing is recorded. */
    fun queryDailyTotals(context: Context, timeMillis: Long): Pair<Int, Long> {
        val date = TimeUtils.dateFormat.format(Date(timeMillis))
        context.contentResolver.query(Uri.withAppendedPath(stepRecords, "daily/$date"), null, null, null, null)?.use {
            if (it.moveToFirst()) return it.getInt(0) to it.getLong(1)
        }
        return 0 to 0L
    }

    /** Adds [steps] and [duration] to the hour of [timestamp]; false when the provider refused the row. */
    fun insertStepRecord(context: Context, timestamp: Long, steps: Int, duration: Long): Boolean {
        val cal = TimeUtils.makeIsoCalendar(Date(timestamp))
        val values = ContentValues().apply {
            put("timestamp", timestamp)
            put("steps", steps)
            put("duration", duration)
            put("date", TimeUtils.dateFormat.format(cal.time))
            put("hour", cal.get(Calendar.HOUR_OF_DAY))
            put("week", cal.get(Calendar.WEEK_OF_YEAR))
            put("weekday", TimeUtils.getChineseWeekday(cal.get(Calendar.DAY_OF_WEEK)))
            put("month", cal.get(Calendar.MONTH) + 1)
            put("year", cal.get(Calendar.YEAR))
        }
        return try {
            val uri = context.contentResolver.insert(Uri.withAppendedPath(stepRecords, "step"), values)
            uri != null && uri != Uri.EMPTY && (uri.lastPathSegment?.toLongOrNull() ?: -1L) >= 0L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** Monday-to-Sunday stats of ISO week [week] of [year], against the saved daily goals. */
    fun getWeeklyStats(context: Context, year: Int, week: Int): WeeklyStats {
        val prefs = StepPrefs(context).prefs
        val goal = prefs.getInt("dailyGoal2", 6000)
        val durationGoal = prefs.getLong("dailyDurationGoal", 1800000L)
        val rows = HashMap<String, Pair<Int, Long>>()
        context.contentResolver.query(Uri.withAppendedPath(stepRecords, "weekly/$year/$week"), null, null, null, null)?.use {
            while (it.moveToNext()) rows[it.getString(0)] = it.getInt(1) to it.getLong(2)
        }
        val today = TimeUtils.dateFormat.format(Date())
        val names = arrayOf("MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN")
        val days = (1..7).map { weekday ->
            val date = TimeUtils.getYMDDateStringFromWeek(year, week, weekday)
            val (steps, duration) = rows[date] ?: (0 to 0L)
            DailyStats(date == today, date, date.substring(5), names[weekday - 1], steps, duration, goal, durationGoal,
                stepsPercentage = steps * 100f / goal, durationPercentage = duration * 100f / durationGoal)
        }
        val totalSteps = days.sumOf { it.steps }
        val totalDuration = days.sumOf { it.duration }
        return WeeklyStats(
            week, year, totalSteps, totalDuration, totalSteps / 7, totalDuration / 7,
            days.maxOf { it.steps }, days.maxOf { it.duration }, days.minOf { it.steps }, days.minOf { it.duration },
            days, days.map { it.steps.toFloat() }, days.map { it.duration.toFloat() }
        )
    }

    fun requestIgnoreBatteryOptimizations(context: Context) {
        try {
            val intent = Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
            intent.data = Uri.parse("package:" + context.packageName)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The direct request is used only when some activity can handle it; otherwise the
            // fallbacks below run.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Fall back to the battery optimization list, then to the app details screen
        try {
            val intent = Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            try {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.parse("package:" + context.packageName)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e2: Exception) {
            }
        }
    }
}
