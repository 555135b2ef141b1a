/*
 * Calls delete at step_records/step on the app's provider with null selection and arguments, so
 * the provider decides which rows that covers.
 */
package app.steps.ui

import android.net.Uri
import com.hs.steps.activity.DailyHistoryActivity

/**
 * Deletes the step entries under step_records through the app's ContentProvider.
 */
class ClearStepRecordsLambda(private val activity: DailyHistoryActivity) {
    suspend operator fun invoke() {
        val uri = Uri.parse("content://com.dalvetix.carbon.tracker.reward.provider")
        val stepRecordsUri = Uri.withAppendedPath(uri, "step_records")
        val deleteUri = Uri.withAppendedPath(stepRecordsUri, "step")
        // Every Throwable is only printed, so callers cannot tell whether the delete worked.
        try {
            activity.contentResolver.delete(deleteUri, null, null)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
