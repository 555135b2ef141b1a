/*
 * Polls the review status of each shared cashout post and mirrors it into local storage and the
 * coin list. sync looks up the post id stored for each unique id, fetches that post on
 * Dispatchers.IO and passes the result to handleResult. handleResult saves the new status and any
 * reject reason, then patches the matching list row. Status 2 stands for an APPROVED post and 4
 * for a REJECTED one. Any other outcome leaves storage and the list unchanged.
 */
package app.steps

import android.content.Context
import app.community.ShareStatusStore
import com.android.network.NetworkResult
import com.hs.steps.model.CoinItemType
import com.hs.steps.model.MyPostItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查询 Cashout 分享任务的审核状态，同步到本地并刷新列表
 */
class CashoutShareStatusSync(
    private val cancelledCashouts: List<String>,
    private val context: Context,
    private val coinScreen: CoinFragment,
) {
    suspend fun sync() {
        for (uniqueId in cancelledCashouts) {
            // The post id map is reread for every id. The post id is the key of the entry whose
            // value equals the unique id, and ids with no such entry are skipped.
            val shareInfo = ShareStatusStore.getSharePostIdMap(context)
                .entries.find { it.value == uniqueId } ?: continue

            val result = withContext(Dispatchers.IO) { ShareStatusRequest(shareInfo.key).invoke() }
            handleResult(uniqueId, result)
        }
    }

    private fun handleResult(uniqueId: String, result: Any?) {
        // Only a successful result carrying a post item goes on; failures and null data return
        // without any change.
        val postItem = (result as? NetworkResult.Success<*>)?.data as MyPostItem? ?: return
        val newShareStatus = when (postItem.status) {
            "APPROVED" -> 2
            "REJECTED" -> 4
            else -> return
        }
        saveUpdatedStatus(uniqueId, newShareStatus, postItem.rejectReason)
        updateUI(uniqueId, newShareStatus, postItem.rejectReason)
    }

    private fun saveUpdatedStatus(uniqueId: String, newShareStatus: Int, rejectReason: String?) {
        if (newShareStatus == 2) {
            val statusMap = ShareStatusStore.getShareStatusMap(context)
            // Approval only moves a stored 1 to 2. A missing entry (read as 0) or any other
            // status, such as the 3 written once the reward is granted, stays as it is.
            if ((statusMap[uniqueId] ?: 0) == 1) {
                statusMap[uniqueId] = 2
                ShareStatusStore.saveShareStatusMap(context, statusMap)
            }
        } else {
            val statusMap = ShareStatusStore.getShareStatusMap(context)
            statusMap[uniqueId] = newShareStatus
            ShareStatusStore.saveShareStatusMap(context, statusMap)
            saveRejectReason(uniqueId, rejectReason)
        }
    }

    private fun saveRejectReason(uniqueId: String, rejectReason: String?) {
        if (rejectReason.isNullOrBlank()) return
        val prefs = context.getSharedPreferences("community_prefs", android.content.Context.MODE_PRIVATE)
        // An absent or unparsable JSON value starts a fresh map, so any earlier reasons are
        // replaced by this single entry.
        val reasonMap: MutableMap<String, String> = try {
            ShareStatusStore.GSON.fromJson(
                prefs.getString("cashout_share_reject_reason_map", null),
                ShareStatusStore.STRING_MAP_TYPE
            ) ?: mutableMapOf()
        } catch (e: Exception) {
            mutableMapOf()
        }
        reasonMap[uniqueId] = rejectReason
        prefs.edit().putString("cashout_share_reject_reason_map", ShareStatusStore.GSON.toJson(reasonMap)).apply()
    }

    private fun updateUI(uniqueId: String, newShareStatus: Int, rejectReason: String?) {
        val items = coinScreen.items
        val groupIdx = items.indexOfFirst { item ->
            item.type == CoinItemType.SECTION_GROUP &&
                item.groupChildren?.any { child ->
                    child.type == CoinItemType.CASHOUT_SHARE_TASK &&
                        child.cashoutShareTask?.uniqueId == uniqueId
                } == true
        }
        if (groupIdx == -1) return

        val group = items[groupIdx]
        // Rows are replaced by copies: the group becomes a copy whose matching child carries the
        // new status, and the reject reason is kept only for status 4.
        items[groupIdx] = group.copy(
            groupChildren = group.groupChildren?.map { child ->
                if (child.type == CoinItemType.CASHOUT_SHARE_TASK &&
                    child.cashoutShareTask?.uniqueId == uniqueId
                ) {
                    child.copy(
                        cashoutShareTask = child.cashoutShareTask!!.copy(
                            status = newShareStatus,
                            rejectReason = if (newShareStatus == 4) rejectReason else null
                        )
                    )
                } else {
                    child
                }
            }
        )
        coinScreen.coinAdapter.notifyItemChanged(groupIdx)
    }
}
