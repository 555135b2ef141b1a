package com.android.core

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    /**
     * These formatters use the device's default time zone. isSameDay and getYMDDateStringFromWeek
     * both format through dateFormat.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val simpleDisplayDateFormat = SimpleDateFormat("MM-dd", Locale.US)

    /**
     * ISO 8601 周计算日历：周一为一周第一天，最小 4 天归属第一周。
     * 全局共享一个实例。
     */
    private val isoCalendar: Calendar = Calendar.getInstance(Locale.US).apply {
        // With Monday first and 4 minimum days, if Jan 1 is a Friday, WEEK_OF_YEAR for Jan 1–3 is
        // the previous year's last week number.
        firstDayOfWeek = Calendar.MONDAY
        minimalDaysInFirstWeek = 4
    }

    /**
     * 获取当前 ISO 8601 周信息：(年份, 周数)。
     */
    fun getIsoCurrentWeekInfo(): Pair<Int, Int> {
        isoCalendar.time = Date()
        return isoCalendar.weekYear to isoCalendar.get(Calendar.WEEK_OF_YEAR)
    }

    /**
     * 获取指定时间戳的 ISO 8601 周信息：(年份, 周数)。
     */
    fun getIsoWeekInfo(timestamp: Long): Pair<Int, Int> {
        val date = Date(timestamp)
        isoCalendar.time = date
        return isoCalendar.weekYear to isoCalendar.get(Calendar.WEEK_OF_YEAR)
    }

    /**
     * 获取指定日期的 ISO 8601 周信息：(年份, 周数)。
     */
    fun getIsoWeekInfo(date: Date): Pair<Int, Int> {
        isoCalendar.time = date
        return isoCalendar.weekYear to isoCalendar.get(Calendar.WEEK_OF_YEAR)
    }

    /**
     * 获取月信息：(年, 月1-12)。
     */
    fun getIsoMonthInfo(date: Date): Pair<Int, Int> {
        isoCalendar.time = date
        // MONTH is zero-based, so January gives (year, 1).
        return isoCalendar.get(Calendar.YEAR) to (isoCalendar.get(Calendar.MONTH) + 1)
    }

    /**
     * 创建独立的 ISO Calendar 实例（每次返回新实例）。
     * 当需要独立 Calendar 对象但使用 ISO 周归属时使用。
     */
    fun makeIsoCalendar(date: Date): Calendar {
        // This builds a new instance with the same week rules as isoCalendar, for callers that
        // keep or modify the calendar.
        val calendar = Calendar.getInstance(Locale.US)
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.minimalDaysInFirstWeek = 4
        calendar.time = date
        return calendar
    }

    /**
     * 创建独立的 ISO Calendar 实例，使用当前时间。
     */
    fun makeIsoCalendar(): Calendar {
        val calendar = Calendar.getInstance(Locale.US)
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.minimalDaysInFirstWeek = 4
        return calendar
    }

    /**
     * 获取 ISO 周的日期范围：(周一, 周日)。
     */
    fun getIsoWeekDateRange(weekYear: Int, weekOfYear: Int): Pair<Date, Date> {
        // This writes to the shared isoCalendar, which is left on that week's Sunday. The hour and
        // minute carry over from whatever time it last held.
        val calendar = isoCalendar
        calendar.set(Calendar.YEAR, weekYear)
        calendar.set(Calendar.WEEK_OF_YEAR, weekOfYear)
        // Setting DAY_OF_WEEK after WEEK_OF_YEAR lands on that week's Monday, because Monday is
        // firstDayOfWeek. Adding 6 days then gives Sunday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val start = calendar.time
        calendar.add(Calendar.DAY_OF_WEEK, 6)
        val end = calendar.time
        return start to end
    }


    /**
     * 将时间戳转换为当天起始时间（00:00:00.000）。
     */
    fun getDayStartMillis(timestamp: Long, zone: ZoneId = ZoneId.systemDefault()): Instant {
        // The start of day is taken in the given zone, so on a daylight-saving gap day it can be
        // later than 00:00.
        return Instant.ofEpochMilli(timestamp)
            .atZone(zone)
            .toLocalDate()
            .atStartOfDay(zone)
            .toInstant()
    }


    /**
     * 计算 ISO 8601 周日期范围。
     * @param weeksAgo 0=本周，1=上周，以此类推
     */
    fun getWeekDateRange(weeksAgo: Int): Pair<Date, Date> {
        val calendar = makeIsoCalendar()
        // It moves back whole weeks from now, then snaps to that week's Monday. For example,
        // weeksAgo = 1 gives last Monday to last Sunday, at the current time of day.
        calendar.add(Calendar.WEEK_OF_YEAR, -weeksAgo)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val startDate = calendar.time

        calendar.add(Calendar.DAY_OF_WEEK, 6)
        val endDate = calendar.time

        return startDate to endDate
    }


    /**
     * 格式化为 "MMM d - MMM d"
     */
    fun formatHistoryWeekFormat(start: Date, end: Date): String {
        // Locale.ENGLISH keeps month names such as "Jan 5" independent of the device language.
        val startDateStr = SimpleDateFormat("MMM d", Locale.ENGLISH).format(start)
        val endDateStr = SimpleDateFormat("MMM d", Locale.ENGLISH).format(end)
        return "$startDateStr - $endDateStr"
    }

    /**
     * 将 Calendar.DAY_OF_WEEK (1=周日...7=周六)
     * 转换为中文习惯的星期序号 (1=周一, ..., 6=周六, 7=周日)，无效值返回 0。
     */
    fun getChineseWeekday(calendarDay: Int): Int {
        return when (calendarDay) {
            Calendar.SUNDAY -> 7    // 周日 -> 7
            Calendar.MONDAY -> 1    // 周一 -> 1
            Calendar.TUESDAY -> 2   // 周二 -> 2
            Calendar.WEDNESDAY -> 3 // 周三 -> 3
            Calendar.THURSDAY -> 4  // 周四 -> 4
            Calendar.FRIDAY -> 5    // 周五 -> 5
            Calendar.SATURDAY -> 6  // 周六 -> 6
            else -> 0
        }
    }

    /**
     * 从 endDate 起往前取 7 天，依次标注 SUN..MON
     */
    fun getDatesInWeek(startDate: Date, endDate: Date): List<Pair<Date, String>> {
        // This walks back one day at a time from endDate. The labels match only when endDate is a
        // Sunday, giving Sunday first and the Monday six days earlier last.
        val calendar = makeIsoCalendar(endDate)
        val dates = mutableListOf<Pair<Date, String>>()
        val weekDays = arrayOf("SUN", "SAT", "FRI", "THU", "WED", "TUE", "MON")
        for (i in 0..6) {
            dates.add(calendar.time to weekDays[i])
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        return dates
    }

    /**
     * 由 (年, 周数, 星期 1=周一...7=周日) 得到 yyyy-MM-dd，星期超出范围按周一处理。
     */
    fun getYMDDateStringFromWeek(year: Int, week: Int, weekday: Int): String {
        // weekday uses 1 for Monday through 7 for Sunday, matching getChineseWeekday's output. For
        // example, (year, week, 3) gives that week's Wednesday.
        val calendar = makeIsoCalendar()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.WEEK_OF_YEAR, week)
        val dayOfWeek = when (weekday) {
            2 -> Calendar.TUESDAY
            3 -> Calendar.WEDNESDAY
            4 -> Calendar.THURSDAY
            5 -> Calendar.FRIDAY
            6 -> Calendar.SATURDAY
            7 -> Calendar.SUNDAY
            else -> Calendar.MONDAY
        }
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
        return dateFormat.format(calendar.time)
    }

    /**
     * 两个时间戳是否为同一天；任一为 0 时返回 false。
     */
    fun isSameDay(preTime: Long, otherTime: Long): Boolean {
        // 0 is treated as unset, so it never matches, not even another 0.
        if (preTime != 0L && otherTime != 0L) {
            return dateFormat.format(Date(preTime)) == dateFormat.format(Date(otherTime))
        }
        return false
    }

    /**
     * 将时间戳转换为本地时区当天 00:00:00.000 的毫秒值。
     */
    fun timestampToDayStart(timestamp: Long): Long {
        // This uses the default time zone. For example, 10:30 local becomes 00:00 of the same
        // local day.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    fun Long.toInstant(): Instant {
        return Instant.ofEpochMilli(this)
    }
}
