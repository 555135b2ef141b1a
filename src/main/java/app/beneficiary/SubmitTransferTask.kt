/*
 * Submits a redeem transfer. Before the network call it holds back refundAmount of ad revenue,
 * debits coins and stores a local transfer record, then sends the request on the IO dispatcher.
 * Success tracks an event and passes the response to the handler. Error undoes each of those three
 * local steps and shows a toast. Any other result only dismisses the progress indicator.
 */
package app.beneficiary

import com.android.log.LogManager
import com.android.network.NetworkResult
import app.ads.AdRevenue
import com.dalvetix.carbon.tracker.reward.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.analytics.EventTracker
import app.reward2.RewardManager

class SubmitTransferTask(
    private val refundAmount: Double,
    private val handler: TransferHandler,
    private val coins: Int,
    private val transferId: String,
    private val amount: String,
    private val token: String,
    private val mode: String
) {

    companion object {
        private const val KEY_TRANSFER_MODE = "transfer_mode"
        private const val KEY_REFUND_REASON = "refund_reason"
    }

    suspend fun run() {
        // Nothing is reserved when refundAmount is zero or negative, and the Error branch applies
        // the same check before giving it back.
        if (refundAmount > 0) {
            AdRevenue.reserve(handler.activity, refundAmount)
        }
        RewardManager.recordReward(
            "EXCHANGE", -coins, "NORMAL", refundAmount, transferId, "redeem", "SPEND"
        )
        // The record is stored with status -2, and the Error branch deletes it again by
        // transferId.
        BeneficiaryStorage.recordTransfer(-2, transferId, amount, token)
        EventTracker.trackEventFull(
            "redeem_transfer_api_start",
            null,
            params = mapOf("transfer_id" to transferId, "redeem_amount" to amount)
        )
        val result = withContext(Dispatchers.IO) {
            // The arguments map token to requestId, mode to requestType, transferId to requestCode
            // and amount to requestNote.
            AdRevenueSubmitTask(token, mode, transferId, amount, handler).run()
        }
        when (result) {
            is NetworkResult.Success -> {
                // This local mode shadows the constructor's mode and reports the stored transfer
                // mode, or "unknown" when none is stored.
                val mode = BeneficiaryStorage.getTransferMode() ?: "unknown"
                EventTracker.trackEventFull(
                    "redeem_transfer_submit",
                    null,
                    params = mapOf("redeem_amount" to amount, KEY_TRANSFER_MODE to mode)
                )
                handler.handleTransferResponse(result.data, token, false, transferId)
            }
            is NetworkResult.Error -> {
                handler.dismissProgress()
                if (refundAmount > 0) {
                    AdRevenue.giveBack(handler.activity, refundAmount)
                }
                val errorMsg = "submit_network: " + result.message
                val mode = BeneficiaryStorage.getTransferMode() ?: "unknown"
                EventTracker.trackEventFull(
                    "redeem_transfer_failed",
                    null,
                    params = mapOf("error_msg" to errorMsg, KEY_TRANSFER_MODE to mode, "transfer_token" to TransferHandler.buildTransferToken(null))
                )
                BeneficiaryStorage.removeTransferRecord(transferId)
                // Credits back the same number of coins debited before the call, tagged with
                // network_error as the refund reason.
                RewardManager.recordReward(
                    "EXCHANGE_REFUND", coins, "NORMAL", relatedId = transferId, description = "redeem_refund", type = "EARN", metaExtra = mapOf(KEY_REFUND_REASON to "network_error")
                )
                LogManager.e(
                    "TransferHandler",
                    "submitTransfer network error: ${result.message}, refunded $coins coins"
                )
                handler.showToast(handler.activity.getString(R.string.network_error_try_again))
            }
            else -> {
                handler.dismissProgress()
            }
        }
    }
}
