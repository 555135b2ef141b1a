/*
 * Reads and writes step records through the app's content provider, building paths under
 * step_records (daily, weekly, monthly, hourly, step) and turning the cursors into totals,
 * WeeklyStats or chart bars. The chart readers catch every query or cursor failure and still
 * return a full set of bars, with zeros where no row came back. getInstance hands out one
 * AppIdentity, made from the application context on first use. The rest are small UI helpers: a
 * language menu, copy to clipboard, and a battery-optimization request that falls back through two
 * settings screens.
 */
package app.steps2

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import android.widget.PopupMenu
import android.net.Uri
import app.pedometer.StepPrefs
import com.android.core.LocaleHelper
import com.android.core.TimeUtils
import com.dalvetix.carbon.tracker.reward.R
import com.github.mikephil.charting.data.BarEntry
import com.hs.steps.MyApplication
import com.hs.steps.model.DailyStats
import com.hs.steps.model.WeeklyStats
import java.util.Calendar
import java.util.Date

/** Client side of the step provider, and the app-wide identity ([getInstance]). */
object StepUtils {
    /**
     * Root for every provider path built below; the chart readers parse the same authority again
     * on their own.
     */
    private val stepRecords = Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider/step_records")
    /**
     * Null until the first getInstance call, then reused for the life of the process.
     */
    private var instance: AppIdentity? = null

    @JvmStatic
    fun getInstance(): AppIdentity = instance ?: AppIdentity(MyApplication.appContext).also { instance = it }

    /** Steps and active milliseconds recorded on the day of [timeMillis]; zeros when nothing is recorded. */
    fun queryDailyTotals(context: Context, timeMillis: Long): Pair<Int, Long> {
        // The provider's daily path is keyed by the formatted date of the instant, not by the
        // instant itself.
        val date = TimeUtils.dateFormat.format(Date(timeMillis))
        context.contentResolver.query(Uri.withAppendedPath(stepRecords, "daily/$date"), null, null, null, null)?.use {
            // Column 0 is read as the step count and column 1 as active milliseconds; only the
            // first row counts.
            if (it.moveToFirst()) return it.getInt(0) to it.getLong(1)
        }
        // Reached both when the provider returns no cursor and when the cursor is empty.
        return 0 to 0L
    }

    /** Adds [steps] and [duration] to the hour of [timestamp]; false when the provider refused the row. */
    fun insertStepRecord(context: Context, timestamp: Long, steps: Int, duration: Long): Boolean {
        // An ISO calendar, so the week number stored below follows the same week rules as the
        // weekly path that reads it back.
        val cal = TimeUtils.makeIsoCalendar(Date(timestamp))
        val values = ContentValues().apply {
            put("timestamp", timestamp)
            put("steps", steps)
            put("duration", duration)
            put("date", TimeUtils.dateFormat.format(cal.time))
            put("hour", cal.get(Calendar.HOUR_OF_DAY))
            put("week", cal.get(Calendar.WEEK_OF_YEAR))
            put("weekday", TimeUtils.getChineseWeekday(cal.get(Calendar.DAY_OF_WEEK)))
            // Stored counting from 1, the way getMonthlySteps puts the month in its path.
            put("month", cal.get(Calendar.MONTH) + 1)
            put("year", cal.get(Calendar.YEAR))
        }
        return try {
            val uri = context.contentResolver.insert(Uri.withAppendedPath(stepRecords, "step"), values)
            // Success only when the provider returns a URI whose last segment is a non-negative
            // number: ".../step/42" gives true, while a null, empty, "-1" or non-numeric result
            // gives false.
            uri != null && uri != Uri.EMPTY && (uri.lastPathSegment?.toLongOrNull() ?: -1L) >= 0L
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** Monday-to-Sunday stats of ISO week [week] of [year], against the saved daily goals. */
    fun getWeeklyStats(context: Context, year: Int, week: Int): WeeklyStats {
        val prefs = StepPrefs(context).prefs
        // Without saved goals the percentages are taken against 6000 steps and 1800000 ms (30
        // minutes).
        val goal = prefs.getInt("dailyGoal2", 6000)
        val durationGoal = prefs.getLong("dailyDurationGoal", 1800000L)
        val rows = HashMap<String, Pair<Int, Long>>()
        context.contentResolver.query(Uri.withAppendedPath(stepRecords, "weekly/$year/$week"), null, null, null, null)?.use {
            // Rows are keyed by their date string (column 0); if two rows share a date, the later
            // one wins.
            while (it.moveToNext()) rows[it.getString(0)] = it.getInt(1) to it.getLong(2)
        }
        val today = TimeUtils.dateFormat.format(Date())
        val names = arrayOf("MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN")
        // Weekday 1 is Monday and 7 is Sunday, so names[weekday - 1] labels each day and the list
        // runs Monday first.
        val days = (1..7).map { weekday ->
            val date = TimeUtils.getYMDDateStringFromWeek(year, week, weekday)
            val (steps, duration) = rows[date] ?: (0 to 0L)
            // substring(5) drops the "yyyy-" part, leaving "MM-dd"; with 4500 steps against a goal
            // of 6000, stepsPercentage is 75.
            DailyStats(date == today, date, date.substring(5), names[weekday - 1], steps, duration, goal, durationGoal,
                stepsPercentage = steps * 100f / goal, durationPercentage = duration * 100f / durationGoal)
        }
        // Days with no row add 0, so the averages below always divide by 7: 20000 steps give 2857
        // (integer division).
        val totalSteps = days.sumOf { it.steps }
        val totalDuration = days.sumOf { it.duration }
        // Max and min run over all seven days, so a single day without a row makes the step and
        // duration minimum 0.
        return WeeklyStats(
            week, year, totalSteps, totalDuration, totalSteps / 7, totalDuration / 7,
            days.maxOf { it.steps }, days.maxOf { it.duration }, days.minOf { it.steps }, days.minOf { it.duration },
            days, days.map { it.steps.toFloat() }, days.map { it.duration.toFloat() }
        )
    }

    fun getMonthlySteps(context: Context, date: Date): ArrayList<BarEntry> {
        // Year and month are read from this calendar, and it also gives the month length for the
        // number of bars.
        val cal = TimeUtils.makeIsoCalendar(date)

        val year = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, while the month in the path counts from 1.
        val month = cal.get(Calendar.MONTH) + 1

        val base = Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider")

        val uri = Uri.withAppendedPath(base, "step_records")
            .let { Uri.withAppendedPath(it, "monthly") }
            .let { Uri.withAppendedPath(it, year.toString()) }
            .let { Uri.withAppendedPath(it, month.toString()) }

        val stepMap = mutableMapOf<Int, Float>()

        try {
            // A failed query or missing column only logs, so the caller still gets a full chart of
            // zeros.
            runCatching {
                // runCatching covers only the query call; column lookups and row reads in
                // onSuccess run outside it, so their exceptions reach the outer catch.
                context.contentResolver.query(uri, null, null, null, null)
            }.onSuccess { cursor ->
                cursor?.use {
                    val dateIndex = it.getColumnIndexOrThrow("date")
                    val stepIndex = it.getColumnIndexOrThrow("steps")

                    while (it.moveToNext()) {
                        // A null date throws here; the outer catch keeps the days already read and
                        // drops the rest of the rows.
                        val dateStr = it.getString(dateIndex)!!
                        val steps = it.getFloat(stepIndex)

                        // Day of month from characters 8..9 of the date string, 1 if unreadable
                        val day = try {
                            // For a yyyy-MM-dd string, characters 8..9 are the day of the month.
                            dateStr.substring(8, 10).toInt()
                        } catch (e: Exception) {
                            1
                        }

                        // A later row for the same day replaces an earlier one.
                        stepMap[day] = steps
                    }
                }
            }.onFailure {
                it.printStackTrace()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // One entry per day of that month, e.g. 30 for a 30-day month; x is the day minus 1, and
        // days with no row get 0.
        return ArrayList(
            (1..cal.getActualMaximum(Calendar.DAY_OF_MONTH)).map { day ->
                BarEntry((day - 1).toFloat(), stepMap[day] ?: 0f)
            }
        )
    }

    fun getWeeklySteps(context: Context, serialized: Date): ArrayList<BarEntry> {
        // The pair's first and second values go into the path in the same order as year and week
        // in getWeeklyStats.
        val weekInfo = TimeUtils.getIsoWeekInfo(serialized)

        val base = Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider")

        val uri = Uri.withAppendedPath(base, "step_records")
            .let { Uri.withAppendedPath(it, "weekly") }
            .let { Uri.withAppendedPath(it, weekInfo.first.toString()) }
            .let { Uri.withAppendedPath(it, weekInfo.second.toString()) }

        val stepMap = mutableMapOf<Int, Float>()

        try {
            runCatching { context.contentResolver.query(uri, null, null, null, null) }
                .onSuccess { cursor ->
                    cursor?.use {
                        val dateIndex = it.getColumnIndexOrThrow("date")
                        val stepIndex = it.getColumnIndexOrThrow("steps")

                        while (it.moveToNext()) {
                            val dateStr = it.getString(dateIndex)!!
                            val steps = it.getFloat(stepIndex)

                            // Day of week counted from Monday (1) to Sunday (7), 1 if unreadable
                            val idx = try {
                                // Parsed with the same format the provider's dates are written in;
                                // a null result or an exception falls back to Monday.
                                val d = TimeUtils.dateFormat.parse(dateStr)
                                if (d != null) {
                                    // A default-locale calendar is enough here, because the day of
                                    // the week does not depend on the week rules.
                                    val cal = Calendar.getInstance().apply { time = d }
                                    when (cal.get(Calendar.DAY_OF_WEEK)) {
                                        Calendar.MONDAY -> 1
                                        Calendar.TUESDAY -> 2
                                        Calendar.WEDNESDAY -> 3
                                        Calendar.THURSDAY -> 4
                                        Calendar.FRIDAY -> 5
                                        Calendar.SATURDAY -> 6
                                        Calendar.SUNDAY -> 7
                                        else -> 1
                                    }
                                } else 1
                            } catch (e: Exception) {
                                1
                            }

                            // Monday maps to x 0 and Sunday to x 6.
                            if (idx in 1..7) stepMap[idx - 1] = steps
                        }
                    }
                }
                .onFailure { it.printStackTrace() }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Always seven entries; days with no row get 0.
        return ArrayList((0..6).map { BarEntry(it.toFloat(), stepMap[it] ?: 0f) })
    }

    /**
     * Always returns 24 entries ordered by hour, whatever order the input had; an entry keeps its
     * own x, even when toInt truncated it to pick the hour (x 5.7 fills hour 5).
     */
    fun fillMissingHours(temp: ArrayList<BarEntry>): ArrayList<BarEntry> {
        // For duplicate hours the last entry wins; entries outside 0..23 are dropped.
        val map = temp.associateBy { it.x.toInt() }
        return ArrayList((0..23).map { hour ->
            map[hour] ?: BarEntry(hour.toFloat(), 0f)
        })
    }

    fun getHourlySteps(context: Context, time: Date): ArrayList<BarEntry> {
        val base = Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider")

        // Hourly rows are fetched for the calendar day of [time], formatted the same way as the
        // daily path.
        val uri = Uri.withAppendedPath(base, "step_records")
            .let { Uri.withAppendedPath(it, "hourly/${TimeUtils.dateFormat.format(time)}") }

        val list = arrayListOf<BarEntry>()

        try {
            runCatching {
                context.contentResolver.query(uri, null, null, null, null)
            }.onSuccess { cursor ->

                cursor?.use {

                    val hourIndex = it.getColumnIndexOrThrow("hour")
                    val stepsIndex = it.getColumnIndexOrThrow("steps")

                    while (it.moveToNext()) {
                        val hour = it.getInt(hourIndex)
                        // Steps are read as an integer here, while the monthly and weekly readers
                        // read them as floats.
                        val steps = it.getInt(stepsIndex)
                        // Entries keep the cursor's order; fillMissingHours sorts them by hour and
                        // fills the gaps.
                        list.add(BarEntry(hour.toFloat(), steps.toFloat()))
                    }
                }
            }
                .onFailure { it.printStackTrace() }
        } catch (
            e: Throwable
        ) {
            e.printStackTrace()
        }

        // Pads to 24 entries, one per hour 0..23.
        return fillMissingHours(list)

    }

    /** Lets the user pick the app's language under [anchor]; the activity restarts in it. */
    fun showLanguagePicker(activity: Activity, anchor: View) {
        // Each menu item's id is its index in this list, so the labels on the next line must stay
        // in the same order.
        val languages = listOf(LocaleHelper.LANG_EN, LocaleHelper.LANG_HINDI, LocaleHelper.LANG_HINGLISH)
        PopupMenu(activity, anchor).apply {
            languages.forEachIndexed { i, lang -> menu.add(0, i, i, listOf("English", "हिंदी", "Hinglish")[i]) }
            setOnMenuItemClickListener { item ->
                LocaleHelper.setLanguage(activity, languages[item.itemId])
                // Recreating the activity reloads its resources in the language just saved.
                activity.recreate()
                true
            }
        }.show()
    }

    /** A tapped text is copied to the clipboard. */
    fun handleTextClick(activity: Activity, textView: TextView) {
        // The clip is labelled "text" and carries the view's current text as it stands.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", textView.text))
        Toast.makeText(activity, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }

    /**
     * Tries the direct exemption request for this package first, then the list of battery
     * optimization settings, then this app's details screen.
     */
    fun requestIgnoreBatteryOptimizations(context: Context) {
        try {
            val intent = Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
            // The package: URI names this app as the one asking to be exempted.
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
                // Returning here is what keeps the settings fallbacks below from opening as well.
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
            // If no activity handles this screen, the exception sends control to the app details
            // screen below.
            context.startActivity(intent)
        } catch (e: Exception) {
            try {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.parse("package:" + context.packageName)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // If this start fails as well, the exception is swallowed and no screen opens.
                context.startActivity(intent)
            } catch (e2: Exception) {
            }
        }
    }

    // Guava's Longs.hashCode (metadata.Metadata's hashCode).
    @JvmStatic
    fun longHash(value: Long): Int = value.hashCode()
}
