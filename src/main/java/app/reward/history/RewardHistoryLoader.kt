/*
 * Loads one page of reward records into RewardHistoryActivity. Page 1 runs the latest and history
 * fetches concurrently, hands the latest records to updateRecords first, then history plus newer
 * latest records. Later pages fetch history, falling back to fetchOnIo on null, and append to the
 * adapter in place, updating page and hasMore.
 */
package app.reward.history

import android.view.View
import com.android.coin.RewardHistoryData
import com.android.coin.RewardRecord
import com.dallavik.reward.RewardHistoryActivity
import app.reward2.RewardManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class RewardHistoryLoader(
    private val page: Int,
    private val activity: RewardHistoryActivity
) {
    suspend fun load(scope: CoroutineScope) {
        if (page == 1) {
            // Both start before either is awaited, so the two requests overlap.
            val latestDeferred = scope.async { LatestRewardsFetcher().fetch() }
            val historyDeferred = scope.async { HistoryRewardsFetcher().fetch() }

            val latestRewards: RewardHistoryData? = latestDeferred.await()
            latestRewards?.let { RewardHistoryActivity.updateRecords(activity, it, page) }
            // Progress hides before history is awaited, even when latest returned null.
            activity.binding.progressView.visibility = View.GONE

            val historyRewards: RewardHistoryData? = historyDeferred.await()

            activity.isLoading = false
            // Append the latest records that are newer than the newest history record







            historyRewards?.let {


                // Latest records newer than every history record are appended: history at 100 and
                // 200 keeps latest 250 but drops 150. With no history records the cutoff is 0.
                val maxTimestamp = it.records
                    .maxOfOrNull { it.timestamp } ?: 0L
                val mergedHistoryRecords = it.records +
                        (latestRewards?.records
                            ?.filter { it.timestamp > maxTimestamp }
                            ?: emptyList())

                RewardHistoryActivity.updateRecords(
                    activity,
                    RewardHistoryData(
                        records = mergedHistoryRecords,
                        total = it.total + mergedHistoryRecords.size - it.records.size,
                        page = page
                    ),
                    page
                )
            }
        }
        else{

            // A null history result falls back to fetchOnIo for the same page; if both are null,
            // only progress and isLoading change.
            val historyRewards = RewardManager.fetchHistoryOnIo(page)?:
            RewardManager.fetchOnIo(page)

            activity.binding.progressView.visibility = View.GONE

            activity.isLoading = false

            historyRewards?.let {
                val adapter = activity.adapter
                val items = adapter.items as MutableList<RewardRecord>
                val startPos = items.size
                val list=it.records
                items.addAll(list)
                adapter.notifyItemRangeInserted(startPos,list.size)

                activity.page = page
                // Determine if we reached end of list
                activity.hasMore = if (it.records.isNotEmpty()) {
                    // Counts all adapter items, earlier pages included: 40 held against a total of
                    // 55 keeps paging.
                    items.size < it.total
                } else {
                    false
                }

                // Hide the empty text and show the list
                activity.binding.emptyView.visibility = View.GONE
                activity.binding.recordsView.visibility = View.VISIBLE
            }
        }
    }
}
