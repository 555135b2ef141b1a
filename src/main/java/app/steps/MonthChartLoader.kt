/*
 * Builds one month's bar entries for the fragment's data type; duration is read per day from a
 * content provider, and the others derive from StepUtils.getMonthlySteps.
 */
package app.steps

import android.content.Context
import android.net.Uri
import app.steps2.StepUtils
import com.github.mikephil.charting.data.BarEntry
import com.hs.steps.model.DataType
import java.util.Calendar
import java.util.Date

class MonthChartLoader(
    private val context: Context,
    private val date: Date,
    private val viewModel: BaseReportChartFragment
) {
    suspend operator fun invoke(): List<BarEntry> = when (viewModel.dataType) {
        DataType.STEPS -> StepUtils.getMonthlySteps(context, date)
        // Calories are steps times 0.04, so 5000 steps chart as 200.
        DataType.CALORIES -> StepUtils.getMonthlySteps(context, date).map { BarEntry(it.x, it.y * 0.04f) }
        DataType.DURATION -> {
            val cal = Calendar.getInstance().apply { time = date }
            val year = cal.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so a February date yields path segment 2.
            val month = cal.get(Calendar.MONTH) + 1
            val daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
            val base = Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider")
            val uri = Uri.withAppendedPath(
                Uri.withAppendedPath(Uri.withAppendedPath(Uri.withAppendedPath(base, "step_records"), "monthly"), year.toString()),
                month.toString()
            )
            // One zeroed slot per day; days without a row, or a null cursor, chart as 0.
            val values = FloatArray(daysInMonth) { 0f }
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
                        val dayOfMonth = try {
                            val parts = ds.split("-")
                            // The third dash-separated part is the day; if there are not exactly
                            // three parts, or the day isn't numeric, day 1 is used.
                            if (parts.size == 3) parts[2].toInt() else 1
                        } catch (e: Exception) {
                            1
                        }
                        if (dayOfMonth in 1..daysInMonth) {
                            // A later row for the same day overwrites the earlier one.
                            values[dayOfMonth - 1] = minutes
                        }
                    }
                }
            }.onFailure { it.printStackTrace() }
            (0 until daysInMonth).map { idx -> BarEntry(idx.toFloat(), values[idx]) }
        }
        // 4000 steps chart as 3 after scaling by 0.75 and dividing by 1000.
        DataType.DISTANCE -> StepUtils.getMonthlySteps(context, date).map { BarEntry(it.x, (it.y * 0.75f) / 1000f) }
    }
}
