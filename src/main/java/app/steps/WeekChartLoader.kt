/*
 * Builds one week's seven bar entries, Monday first, for the fragment's data type; duration is
 * read from a content provider keyed by year and week number, and the others derive from
 * StepUtils.getWeeklySteps.
 */
package app.steps

import android.content.Context
import android.net.Uri
import app.steps2.StepUtils
import com.android.core.TimeUtils
import com.github.mikephil.charting.data.BarEntry
import com.hs.steps.model.DataType
import java.util.Calendar
import java.util.Date

class WeekChartLoader(
    private val context: Context,
    private val date: Date,
    private val viewModel: BaseReportChartFragment
) {
    suspend operator fun invoke(): List<BarEntry> = when (viewModel.dataType) {
        DataType.STEPS -> StepUtils.getWeeklySteps(context, date)
        // Calories are steps times 0.04, so 5000 steps chart as 200.
        DataType.CALORIES -> StepUtils.getWeeklySteps(context, date).map { BarEntry(it.x, it.y * 0.04f) }
        DataType.DURATION -> {
            // The year and week number returned by TimeUtils.getIsoWeekInfo form the path
            // step_records/weekly/<year>/<week>.
            val (weekYear, weekNumber) = com.android.core.TimeUtils.getIsoWeekInfo(date)
            val base = Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider")
            val uri = Uri.withAppendedPath(
                Uri.withAppendedPath(Uri.withAppendedPath(Uri.withAppendedPath(base, "step_records"), "weekly"), weekYear.toString()),
                weekNumber.toString()
            )
            // Seven zeroed slots, index 0 for Monday; days without a row, or a null cursor, chart
            // as 0.
            val values = FloatArray(7) { 0f }
            // Failures, such as a missing column or a null date at !!, are only printed; slots
            // filled before them still chart.
            runCatching {
                context.contentResolver.query(uri, null, null, null, null)?.use { c ->
                    val dateIdx = c.getColumnIndexOrThrow("date")
                    val durationIdx = c.getColumnIndexOrThrow("duration")
                    while (c.moveToNext()) {
                        val ds = c.getString(dateIdx)!!
                        // Duration is stored in milliseconds; charted in minutes
                        val minutes = (c.getLong(durationIdx) / 60000f)
                        // Day index 1..7, Monday first
                        val idx = try {
                            // The date is parsed with TimeUtils.dateFormat; a null result or a
                            // parse exception falls back to Monday.
                            val parsed = TimeUtils.dateFormat.parse(ds)
                            if (parsed != null) {
                                val cal = Calendar.getInstance().apply { time = parsed }
                                val dow = cal.get(Calendar.DAY_OF_WEEK)
                                // Mapping explicitly fixes Monday as 1 and Sunday as 7 regardless
                                // of locale, so a Sunday row fills slot 6.
                                when (dow) {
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
                        if (idx in 1..7) {
                            // A later row for the same weekday overwrites the earlier one.
                            values[idx - 1] = minutes
                        }
                    }
                }
            }.onFailure { it.printStackTrace() }
            (0 until 7).map { idx -> BarEntry(idx.toFloat(), values[idx]) }
        }
        // 4000 steps chart as 3 after scaling by 0.75 and dividing by 1000.
        DataType.DISTANCE -> StepUtils.getWeeklySteps(context, date).map { BarEntry(it.x, (it.y * 0.75f) / 1000f) }
    }
}
