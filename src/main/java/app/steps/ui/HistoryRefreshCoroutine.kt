/*
 * Reloads one week of history in three steps: it drops the adapter's load-more footer, builds the
 * week's group on the IO dispatcher, and then appends that group on the main thread.
 */
package app.steps.ui

import android.view.ViewGroup
import com.hs.steps.activity.DailyHistoryActivity
import com.hs.steps.model.HistoryGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryRefreshCoroutine(private val activity: DailyHistoryActivity, private val weekOffset: Int) {

    suspend fun refresh() {
        activity.historyAdapter?.apply {
            // 先移除 footer（如果存在）
            val footer = loadMoreView
            footer?.let {
                val parent = it.parent as? ViewGroup
                parent?.removeView(it)
                // The footer row sits just past the item list, so its adapter position equals
                // items.size.
                notifyItemRemoved(items.size) // footer 在最后一个位置
            }
            loadMoreView = null
        }

        // 在后台线程执行耗时操作
        val newGroup: HistoryGroup? = withContext(Dispatchers.IO) {
            WeekHistoryLoader(activity, weekOffset).load()
        }

        // 在主线程更新 UI
        withContext(Dispatchers.Main) {
            // newGroup is null when the week starts after now.
            HistoryGroupAppender(newGroup, activity, weekOffset).append()
        }
    }
}
