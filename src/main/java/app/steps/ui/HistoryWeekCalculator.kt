/*
 * Sets historyCount to the number of weeks from the oldest step record's week to the current one,
 * then starts the position-0 refresh.
 */
package app.steps.ui

import com.android.core.TimeUtils
import com.hs.steps.activity.DailyHistoryActivity
import java.util.Calendar
import java.util.Date
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryWeekCalculator(private val activity: DailyHistoryActivity) {
    suspend fun calculate() {
        val oldest = withContext(Dispatchers.IO) { OldestRecordDateReader(activity).read() }
        if (oldest != null) {
            val weekToday = TimeUtils.makeIsoCalendar().apply { time = oldest }.also {
                it.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            }.time
            val nowWeek = TimeUtils.makeIsoCalendar().apply { time = Date() }.also {
                it.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            }.time
            // Both dates keep their time of day after moving to Monday, so rounding absorbs the
            // leftover: 3 weeks plus 10 hours gives 3, making historyCount 4.
            val diffWeeks = Math.round((nowWeek.time - weekToday.time) / (7.0 * 24 * 60 * 60 * 1000)).toInt()
            activity.historyCount = diffWeeks + 1
        } else {
            // With no record there is still one page, for the current week.
            activity.historyCount = 1
        }
        activity.lifecycleScope.launch { HistoryRefreshCoroutine(activity, 0).refresh() }
    }
}
