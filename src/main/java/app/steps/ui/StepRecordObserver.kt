/*
 * A ContentObserver whose kind decides what a change does to target. Kind 0 resets the
 * daily-history list and starts a week recalculation, 1 tells a HybridStepCounter its data
 * changed, 2 requeries a CursorHolder's cursor, 3 signals a Channel, and any other kind keeps the
 * base behaviour. Callbacks run on the Handler passed in; the one-argument constructor uses kind 2
 * with a Handler for the current thread's Looper.
 */
package app.steps.ui

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.cursor.CursorHolder
import app.pedometer.HybridStepCounter
import app.widget.CursorListAdapter
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.DailyHistoryActivity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class StepRecordObserver(val target: Any, handler: Handler, val kind: Int) : ContentObserver(handler) {

    constructor(adapter: CursorListAdapter) : this(adapter, Handler(), 2)

    /**
     * Kind 2 gets no case here; it reaches its requery because the base two-argument onChange
     * forwards to onChange(selfChange).
     */
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        when (kind) {
            0 -> {
                val activity = target as DailyHistoryActivity
                // Paging goes back to offset 0 with firstLoad set and the list emptied, so
                // DailyHistoryTask's next load-more starts over.
                activity.pageOffset = 0
                activity.loading = false
                activity.firstLoad = true
                activity.historyItems.clear()
                activity.historyAdapter?.apply {
                    hasMore = false
                    isLoading = false
                    loadMoreView?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                    loadMoreView?.findViewById<View>(R.id.ll_load_more)?.visibility = View.GONE
                    // The footer is left showing only the no-more text.
                    loadMoreView?.findViewById<TextView>(R.id.tv_no_more)?.visibility = View.VISIBLE
                }
                activity.historyAdapter?.notifyDataSetChanged()
                activity.lifecycleScope.launch { HistoryWeekCalculator(activity).calculate() }
            }
            1 -> {
                LogManager.e("HybridStepCounter", "DELETE NOTIFY:${uri}")
                val counter = target as HybridStepCounter
                // The notice runs in the counter's own scope, not on this observer's Handler.
                counter.scope.launch {
                    counter.sendDataChanged()
                }
            }
            // trySend never suspends the Handler thread; if the channel cannot take the element,
            // the signal is lost.
            3 -> (target as Channel<Unit>).trySend(Unit)
            else -> super.onChange(selfChange, uri)
        }
    }

    override fun onChange(selfChange: Boolean) {
        when (kind) {
            // Kinds 0 and 1 send the single-argument callback on to the Uri form with a null Uri.
            0 -> onChange(selfChange, null)
            1 -> onChange(selfChange, null)
            2 -> {
                // Skipped when requery is turned off or the cursor is missing or closed; otherwise
                // the result of requery is stored.
                if (!(target as CursorHolder).requeryEnabled || (target as CursorHolder).cursor == null || (target as CursorHolder).cursor!!.isClosed) return
                (target as CursorHolder).requeryResult = (target as CursorHolder).cursor!!.requery()
            }
            else -> super.onChange(selfChange)
        }
    }

    /**
     * For kind 2, changes this observer causes itself are delivered too.
     */
    override fun deliverSelfNotifications() = when (kind) {
        2 -> true
        else -> super.deliverSelfNotifications()
    }
}
