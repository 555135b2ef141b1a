/*
 * A no-argument callback whose kind chooses between loading the next history page (0) and clearing
 * all step records (any other value). Both send their work to coroutines on the activity's
 * lifecycleScope and return Unit at once.
 */
package app.steps.ui

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.DailyHistoryActivity
import kotlinx.coroutines.launch

class DailyHistoryTask(val activity: DailyHistoryActivity, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // The loading flag stops overlapping page loads, and firstLoad must already be
                // true; StepRecordObserver sets it when it resets the list.
                if (!activity.loading && activity.firstLoad) {
                    activity.loading = true
                    activity.historyAdapter?.let { adapter ->
                        adapter.isLoading = true
                        adapter.loadMoreView?.findViewById<View>(R.id.ll_load_more)?.visibility = View.GONE
                        adapter.loadMoreView?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
                        adapter.loadMoreView?.findViewById<TextView>(R.id.tv_no_more)?.visibility = View.GONE
                    }
                    // Only the requested offset is computed here; pageOffset itself is left
                    // unchanged.
                    val nextOffset = activity.pageOffset + 1
                    activity.lifecycleScope.launch { HistoryRefreshCoroutine(activity, nextOffset).refresh() }
                }
            }
            else -> {
                activity.lifecycleScope.launch { ClearRecordsTask(activity)() }
            }
        }
        return Unit
    }
}
