/*
 * Acts as one callback object whose type code picks how the coin fragment reacts to an event
 * value. The reactions are refreshing the balance or auto-move card, showing the check-in toast,
 * reloading the coin list or coin data, opening the image picker, or logging an ad claim result.
 * Each branch casts the untyped param to the type it expects, so a param that does not match its
 * type code throws. Card refreshes find their row by CoinItemType and notify the adapter with a
 * named payload, not a full item change.
 */
package app.steps

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.tasks3.ClaimResult
import app.tasks3.TaskManager
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.CoinItemType
import com.dallavik.automove.AutoMoveManager
import kotlinx.coroutines.launch

class CoinListCallbacks(
    val fragment: CoinFragment,
    private val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(param: Any?) {
        when (type) {
            0 -> {
                val balance = param as Int
                with(fragment) {
                    val balanceIndex = items.indexOfFirst { it.type == CoinItemType.BALANCE_CARD }
                    // indexOfFirst returns -1 when the list has no balance card, and then the
                    // adapter is not notified.
                    if (balanceIndex != -1) {
                        // The card takes its value from TaskManager.coinBalance, not from the Int
                        // param.
                        items[balanceIndex].balance = TaskManager.coinBalance.get()
                        coinAdapter.notifyItemChanged(balanceIndex, "balance_update")
                    }
                }
            }
            1 -> {
                val result = param as ClaimResult?
                result?.let {
                    // This runs only for a non-null result. The toast puts finalReward into the
                    // check-in success string.
                    with(fragment) {
                        updateCheckInItem()
                        Toast.makeText(requireContext(), getString(R.string.check_in_success, it.finalReward), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            2 -> {
                val floatInfo = param as List<*>
                with(fragment) {
                    // The reload runs in the fragment's lifecycleScope, so it is cancelled when
                    // that lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        loadCoinList(fragment)
                    }
                }
            }
            3 -> {
                val onPickPhoto = param as (List<Uri>) -> Unit
                with(fragment) {
                    pendingCoroutine = onPickPhoto
                    secondaryLauncher.launch("image/*")
                }
            }
            4 -> {
                val data = param as List<*>
                fragment.loadCoinData()
            }
            5 -> {
                val shareEvent = param as Int
                with(fragment) {
                    fragment.lifecycleScope.launch {
                        loadCoinList(fragment)
                    }
                }
            }
            6 -> {
                val avatarType = param as Int
                fragment.loadCoinData()
            }
            7 -> {
                with(fragment) {
                    // context is null when the fragment is not attached. In that case the
                    // auto-move card is skipped, but the email, check-in and coin data updates
                    // below still run.
                    context?.let { ctx ->
                        // 刷新 autoMove 状态
                        val autoMoveIndex = items.indexOfFirst { it.type == CoinItemType.AUTO_MOVE }
                        if (autoMoveIndex != -1) {
                            val autoMoveState = AutoMoveManager.getState(ctx)
                            // The log message, which includes the auto-move speed lookup, is built
                            // only when verbose logging is on.
                            if (LogManager.verboseEnabled) {
                                LogManager.v(tag, "refreshAutoMoveConfig: active=${autoMoveState.isActive}, remaining=${autoMoveState.remainingSeconds}s, cost=${AutoMoveManager.PURCHASE_COST}, speed=${AutoMoveManager.getStepsPerSecond(ctx)}")
                            }
                            items[autoMoveIndex].autoMoveState = autoMoveState
                            coinAdapter.notifyItemChanged(autoMoveIndex, "auto_move_update")
                        }
                    }
                    updateBindEmailItem()
                    updateCheckInItem()
                    loadCoinData()
                }
            }
            8 -> {
                val isRefresh = param as Boolean
                fragment.updateAutoMoveItem()
            }
            9 -> {
                val result = param as ClaimResult?
                result?.let {
                    // A walk daily task result from an ad reward is only logged, and a null result
                    // logs nothing.
                    LogManager.d(fragment.tag, "claimWalkDailyTask->" + "AD_REWARDED: $it")
                }
            }
            else -> {
                // Type 10 and any other code not matched above cast param to ClaimResult and log
                // it under the water task name.
                val result = param as ClaimResult?
                result?.let {
                    LogManager.d(fragment.tag, "claimWaterDailyTask->" + "AD_REWARDED: $it")
                }
            }
        }
    }
}
