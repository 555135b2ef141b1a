/*
 * Builds the coin screen's rows, hands them off for display, and later runs a one-time reward
 * claim. The rows come in a fixed order: balance card, earn-more hint, check-in, an optional group
 * of cash-out share tasks, and an optional auto-move row. The list goes to delayedCallbackTask on
 * TaskManager's scope, while this caller waits ten seconds before the claim check.
 */
package app.steps

import app.beneficiary.BeneficiaryStorage
import app.community.ShareStatusStore
import app.community.TaskApiRepository
import app.tasks3.delayedCallbackTask
import app.tasks3.TaskManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.CashoutShareTask
import com.hs.steps.model.CoinItemType
import com.hs.steps.model.CoinListItem
import com.dallavik.automove.AutoMoveManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun loadCoinList(coinFragment: CoinFragment) {
    if (!coinFragment.isAdded) {
        return
    }
    val arrayList = ArrayList<CoinListItem>()
    arrayList.add(CoinListItem(CoinItemType.BALANCE_CARD, TaskManager.coinBalance.get()))
    arrayList.add(CoinListItem(CoinItemType.EARN_MORE_HINT))
    arrayList.add(CoinListItem(CoinItemType.CHECK_IN, checkInState = TaskApiRepository.getCheckInState()))
    val context = coinFragment.context
    if (context != null) {
        // Only successful or pending transfers can be shared
        val filter = BeneficiaryStorage.loadTransferRecords().filter { transferRecord ->
            transferRecord.statusCode == 3 || transferRecord.statusCode == 1
        }
        val arrayList2 = ArrayList<CoinListItem>()
        filter.forEach { entry ->
            val coinListItem: CoinListItem?
            val status = ShareStatusStore.getShareStatusMap(context).get(entry.uniqueId) ?: 0
            // Status 3 drops the record; only status 4 attaches the stored reject reason, and
            // every other status passes null.
            if (status == 3) {
                coinListItem = null
            } else {
                coinListItem = CoinListItem(CoinItemType.CASHOUT_SHARE_TASK, cashoutShareTask = CashoutShareTask(entry.uniqueId, entry.amount, status, if (status == 4) ShareStatusStore.getRejectReason(context, entry.uniqueId) else null))
            }
            if ((coinListItem != null)) {
                arrayList2.add(coinListItem)
            }
        }
        // The group header is added only when at least one share row survived the filter and
        // status check.
        if (!arrayList2.isEmpty()) {
            arrayList.add(CoinListItem(CoinItemType.SECTION_GROUP, groupTitle = coinFragment.getString(R.string.cashout_share_section_title), groupChildren = arrayList2))
        }
    }
    val context2 = coinFragment.context
    if (context2 != null) {
        arrayList.add(CoinListItem(CoinItemType.AUTO_MOVE, autoMoveState = AutoMoveManager.getState(context2)))
    }
    // This runs on TaskManager's scope, so display does not wait for the delay below.
    TaskManager.scope.launch { delayedCallbackTask(CoinListFunction(0, coinFragment, arrayList)) }
    delay(10000L)
    // Claims the H5 task reward once, 10 seconds after the list was loaded
    if (!coinFragment.resumed && coinFragment.isAdded) {
        // The flag is set before claiming, so later loads that reach this check skip the claim.
        coinFragment.resumed = true
        coinFragment.claimH5TaskReward()
    }
}
