/*
 * Builds one HistoryGroup for a week, given as an offset from the current week. A single content
 * provider query fetches the stored step records for the whole range, keyed by date. Each day from
 * the week's start up to now then becomes a display record with derived calories, distance and
 * duration, and the totals feed the summary string. Returns null when the week starts in the
 * future.
 */
package app.steps.ui

import android.net.Uri
import com.android.core.TimeUtils
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.DailyHistoryActivity
import com.hs.steps.model.DailyData
import com.hs.steps.model.DailyRecord
import com.hs.steps.model.HistoryGroup
import java.util.Calendar

class WeekHistoryLoader(private val activity: DailyHistoryActivity, private val weekOffset: Int) {

    suspend fun load(): HistoryGroup? {
        // 计算周的日期范围
        val weekRange = TimeUtils.getWeekDateRange(weekOffset)
        val startDate = weekRange.first
        val endDate = weekRange.second

        // 一次性查询整个周内的所有记录，然后聚合
        val weekRecords = mutableMapOf<String, DailyData>() // key: date string

        val startDateStr = TimeUtils.dateFormat.format(startDate)
        val endDateStr = TimeUtils.dateFormat.format(endDate)

        // 查询数据库获取这周的所有记录
        val authority = "com.dalvetix.carbon.tracker.reward.provider"
        val baseUri = Uri.parse("content://$authority")
        // The query path is step_records/range/<start>/<end>, with both dates formatted by
        // TimeUtils.dateFormat.
        val uri = Uri.withAppendedPath(Uri.withAppendedPath(baseUri, "step_records"), "range")
        try {
            val rangeUri = Uri.withAppendedPath(uri, "$startDateStr/$endDateStr")
            activity.contentResolver.query(
                rangeUri,
                null, null, null, null,
            )?.use { cursor ->
                val dateIdx = cursor.getColumnIndexOrThrow("date")
                val stepsIdx = cursor.getColumnIndexOrThrow("steps")
                val durationIdx = cursor.getColumnIndexOrThrow("duration")
                val watersIdx = cursor.getColumnIndex("waters")

                while (cursor.moveToNext()) {
                    val date = cursor.getString(dateIdx)
                    val steps = cursor.getInt(stepsIdx)
                    val waters = if (watersIdx > -1) cursor.getInt(watersIdx) else 0
                    val activeDuration = cursor.getLong(durationIdx)
                    // A later row for the same date replaces an earlier one.
                    weekRecords[date] = DailyData(steps, activeDuration, waters)
                }
            }
        } catch (e: Throwable) {
            // Any query failure, such as a missing required column, is only logged. The week is
            // still built, and days without data count as zero.
            e.printStackTrace()
        }

        // 生成周标题
        val weekTitle = if (weekOffset == 0) {
            activity.getString(R.string.this_week)
        } else {
            TimeUtils.formatHistoryWeekFormat(startDate, endDate)
        }

        // 遍历这周的日期范围，填充数据
        val datesInWeek = TimeUtils.getDatesInWeek(startDate, endDate)
        val records = mutableListOf<DailyRecord>()
        var totalWeekSteps = 0
        var totalWeekWaters = 0

        // 获取“今天”的日期字符串
        val todayCal = Calendar.getInstance()
        val todayStr = TimeUtils.dateFormat.format(todayCal.time)

        // 防护：如果这个周的起始时间已经在“未来”，不显示
        val nowMillis = todayCal.timeInMillis
        if (startDate.time > nowMillis) return null

        // Days after now are skipped, so the current week lists only up to today while past weeks
        // list every day. Today's own start lies before now, so today stays.
        for ((dayTime, dayStr) in datesInWeek) {
            // 跳过比“今天”还晚的日期
            if (dayTime.time > nowMillis) continue

            val currentStepStr = TimeUtils.dateFormat.format(dayTime)
            // A day with no stored record counts as zero steps, zero duration and zero water.
            var dailyData = weekRecords[currentStepStr] ?: DailyData(0, 0, 0)

            totalWeekSteps += dailyData.steps
            totalWeekWaters += dailyData.waters

            var displayDate = dayStr
            if (currentStepStr == todayStr) {
                displayDate = activity.getString(R.string.today)
            }
            // Every 1000 steps give 40 calories and 0.75 km. For example, 8000 steps become 320
            // calories and 6 km.
            records.add(
                DailyRecord(
                    date = displayDate,
                    steps = dailyData.steps,
                    calories = dailyData.steps * 0.04f * 1.0f,
                    distance = dailyData.steps * 0.75f / 1000f,
                    exerciseDuration = dailyData.durationMin / 60000f,
                    waters = dailyData.waters,
                ),
            )
        }

        val summary = activity.getString(
            R.string.history_group_summary,
            totalWeekSteps.toString(),
            totalWeekWaters.toString(),
        )

        return HistoryGroup(weekTitle, summary, records)
    }
}
