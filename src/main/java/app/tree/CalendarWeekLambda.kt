package app.tree

import app.steps.StepsUiUpdater
import com.android.core.TimeUtils
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope

class CalendarWeekLambda : suspend (CoroutineScope) -> Long {

    // asks the registered updater for the value of the current ISO year and week
    override suspend fun invoke(scope: CoroutineScope): Long {
        val calendar = TimeUtils.makeIsoCalendar()
        val year = calendar[Calendar.YEAR]
        val week = calendar[Calendar.WEEK_OF_YEAR]
        // With no updater registered the result is 0.
        val updater = StepsUiUpdater.cloudConfig ?: return 0L
        return updater.weeklyStepsProvider(year, week)
    }
}
