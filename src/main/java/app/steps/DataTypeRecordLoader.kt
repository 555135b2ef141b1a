/*
 * Produces hourly bar-chart entries for one date, picking the source from the report fragment's
 * current data type. Steps, distance and calories all start from StepUtils.getHourlySteps and keep
 * each entry's x while rescaling its y. Duration instead reads hour and millisecond rows from a
 * content provider, converts them to minutes and passes the list through
 * StepUtils.fillMissingHours. load is a suspend function, so callers run it from a coroutine.
 */
package app.steps

import android.content.Context
import android.net.Uri
import com.github.mikephil.charting.data.BarEntry
import app.steps2.StepUtils
import com.android.core.TimeUtils
import com.hs.steps.model.DataType
import java.util.Date

internal class DataTypeRecordLoader(
    private val context: Context,
    private val date: Date,
    private val dataTypeSource: BaseReportChartFragment
) {
    suspend fun load(): List<BarEntry> {
        return when (dataTypeSource.dataType) {
            DataType.STEPS -> StepUtils.getHourlySteps(context, date)
            DataType.DISTANCE -> {
                // Distance based on 0.75m per step, converted to km
                StepUtils.getHourlySteps(context, date).map { BarEntry(it.x, (it.y * 0.75f) / 1000f) }
            }
            DataType.CALORIES -> {
                // Calories based on 0.04 kcal per step
                StepUtils.getHourlySteps(context, date).map { BarEntry(it.x, it.y * 0.04f) }
            }
            DataType.DURATION -> {
                // Fetch hourly duration from the content provider
                val baseUri = Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider")
                // The path is step_records/hourly/ followed by the date formatted with
                // TimeUtils.dateFormat.
                val uri = Uri.withAppendedPath(
                    Uri.withAppendedPath(baseUri, "step_records"),
                    "hourly/" + TimeUtils.dateFormat.format(date)
                )
                
                val entryList = ArrayList<BarEntry>()
                // A failure here is only logged. This includes a missing hour or duration column.
                // Entries read before the failure are kept, and a null cursor leaves the list
                // empty; either way the list still goes to fillMissingHours.
                try {
                    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        val hourIdx = cursor.getColumnIndexOrThrow("hour")
                        val durationIdx = cursor.getColumnIndexOrThrow("duration")
                        
                        while (cursor.moveToNext()) {
                            val hour = cursor.getInt(hourIdx).toFloat()
                            val ms = cursor.getLong(durationIdx)
                            // Example: 1,800,000 ms becomes 30 minutes.
                            val mins = ms / 60000f
                            entryList.add(BarEntry(hour, mins))
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                StepUtils.fillMissingHours(entryList)
            }
        }
    }
}
