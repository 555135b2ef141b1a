package app.steps.ui

import com.hs.steps.activity.DailyHistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the step records on the IO dispatcher.
 */
class ClearRecordsTask(private val activity: DailyHistoryActivity) {
    /**
     * The provider delete runs on the IO dispatcher, so the calling thread is not blocked.
     */
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        ClearStepRecordsLambda(activity)()
    }
}
