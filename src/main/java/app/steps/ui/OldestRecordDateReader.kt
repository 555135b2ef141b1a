/*
 * Queries the step-record provider's oldest path and parses the first row's date column, returning
 * null when there is no cursor, no row, a blank value or any exception.
 */
package app.steps.ui

import android.net.Uri
import com.android.core.TimeUtils
import com.hs.steps.activity.DailyHistoryActivity
import java.util.Date

/** Reads the date of the oldest step record from the content provider. */
class OldestRecordDateReader(private val activity: DailyHistoryActivity) {
    suspend fun read(): Date? {
        val uri = Uri.withAppendedPath(
            Uri.withAppendedPath(
                Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider"),
                "step_records",
            ),
            "oldest",
        )
        var date: Date? = null
        try {
            val cursor = activity.contentResolver.query(uri, null, null, null, null) ?: return null
            cursor.use {
                if (it.moveToFirst()) {
                    val str = it.getString(it.getColumnIndexOrThrow("date"))
                    if (!str.isNullOrBlank()) {
                        date = TimeUtils.dateFormat.parse(str)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return date
    }
}
