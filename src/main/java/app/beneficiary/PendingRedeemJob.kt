/*
 * Retries cash-out transfers in two passes. First, every record from
 * BeneficiaryStorage.cancelledTransfers is resubmitted. Second, records from failedTransfers are
 * resubmitted only when canRedeem accepts their option. Both passes reserve the option's
 * requiredAdValue through AdRevenue before the network call, then keep it or give it back
 * depending on the outcome. Results are written back through BeneficiaryStorage, coin refunds go
 * through RewardManager, and EventTracker receives an event per handled status. run() guards both
 * passes with SyncFlags.running, shares one BooleanRef that records history changes, and ends by
 * invoking a callback on the main thread.
 */
package app.beneficiary

import app.ads.AdRevenue
import android.util.Base64
import app.analytics.EventTracker
import app.failure.FailureClassifier
import app.steps2.StepUtils
import app.community.SubmitTransferAction
import app.reward2.RewardManager
import app.steps.ui.RedeemPageAction
import com.android.ad.AdManager
import com.android.core.id.ID
import com.android.log.LogManager
import com.android.network.NetworkResult
import com.hs.steps.utils.BeneficiaryStorage.TransferRecord
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Recovers stuck `PENDING_SUBMIT` transfers and auto-pays eligible FAILED ones
 * once ad-value thresholds are met. Runs at most once at a time.
 */
internal class PendingRedeemJob(
    private val onComplete: RedeemPageAction?,
    private val historyCallback: RedeemPageAction?
) {

    /**
     * compareAndSet lets only one caller do the work; a second concurrent caller skips both passes
     * but still gets onComplete on the main thread. The flag is cleared in finally, so the early
     * empty return and any exception both release it.
     */
    suspend fun run() {
        if (!SyncFlags.running.compareAndSet(false, true)) {
            if (onComplete != null) {
                withContext(Dispatchers.Main) { onComplete.invoke() }
            }
            return
        }
        try {
            // Both passes set this only when a transfer returns code 3, and it decides which
            // callback fires at the end.
            val historyChanged = Ref.BooleanRef()
            // The same list object is passed to recovery and reused in the emptiness check below,
            // rather than read again after recovery.
            val pendingSubmits = BeneficiaryStorage.cancelledTransfers
            recoverPendingSubmits(pendingSubmits, historyChanged)

            // This list is read only after the recovery pass has finished.
            val failedTransfers = BeneficiaryStorage.failedTransfers
            // The job stops early only when both lists are empty. For example, zero pending and
            // two failed records still reach processFailedTransfers.
            if (failedTransfers.isEmpty() && pendingSubmits.isEmpty()) {
                // Nothing left to submit.
                if (onComplete != null) {
                    withContext(Dispatchers.Main) { onComplete.invoke() }
                }
                return
            }

            // This value is used only by the log line below.
            val adScore = BeneficiaryStorage.getTotalRewardCount()
            LogManager.d("PendingRedeemProcessor", "pending orders: ${failedTransfers.size}, adScore=$adScore")

            processFailedTransfers(failedTransfers, historyChanged)

            // Post back to main thread
            withContext(Dispatchers.Main) {
            // When history changed, onComplete is preferred and historyCallback runs only if
            // onComplete is null. Without a change, historyCallback is not called at all.
            if (historyChanged.element) {
                (onComplete ?: historyCallback)?.invoke()
            } else {
                onComplete?.invoke()
            }
            }
        } finally {
            SyncFlags.running.set(false)
        }
    }

    /**
     * Recover records stuck in `PENDING_SUBMIT` by re-calling submitTransfer with the same uniqueId.
     * statusCode=3 → lock account; statusCode 5/6/7/9 → refund and report the failure.
     */
    private suspend fun recoverPendingSubmits(
        pendingSubmits: List<TransferRecord>,
        historyChanged: Ref.BooleanRef
    ) {
        pendingSubmits.forEach { record ->
            LogManager.d("PendingRedeemProcessor", "recovering PENDING_SUBMIT: uniqueId=${record.uniqueId}, amount=${record.amount}")
            // The option id is the last underscore-separated part of uniqueId. For example,
            // "abc_12" gives 12, while "abc" or "abc_x" gives null, so no option matches.
            val optionId = record.uniqueId.split("_").lastOrNull()?.toIntOrNull()
            val option = BeneficiaryStorage.redeemOptions.find { it.id == optionId }
            // With no matching option the required value is 0.0, so nothing is reserved or given
            // back, yet the submit still goes out.
            val requiredAdValue = option?.requiredAdValue ?: 0.0
            if (requiredAdValue > 0.0) {
                // In this pass the reservation stays on code 3, on Loading, and on codes not
                // handled below. It is given back on a network error, and on 5/6/7/9 when the
                // refund is marked for the first time.
                AdRevenue.reserve(StepUtils.getInstance().context, requiredAdValue)
            }
            // Prefer the available revenue; fall back to the total revenue when it was never stored.
            val context = StepUtils.getInstance()
            // The preferences store revenue as Double bits inside a Long, decoded with
            // Double.fromBits. The -1L default marks available_revenue as absent, and the
            // total_revenue default of 0L decodes to 0.0.
            val availableBits = context.getSharedPreferences("ad_revenue_prefs", 0).getLong("available_revenue", -1L)
            val revenue = if (availableBits == -1L) {
                Double.fromBits(context.getSharedPreferences("ad_revenue_prefs", 0).getLong("total_revenue", 0L))
            } else {
                Double.fromBits(availableBits)
            }

            // A non-blank stored UPI id selects upi; a null, empty or blank value selects imps.
            val paymentMode = if (!BeneficiaryStorage.preferences.getString("key_upi_id", null).isNullOrBlank()) "upi" else "imps"
            // safeApiCall turns the invocation into Success, Error or Loading, and the when below
            // handles each of the three.
            when (val result = NetworkResult.safeApiCall {
                SubmitTransferAction(
                    record.beneId, ID.getUuid(), record.uniqueId, record.amount,
                    AdManager.getInterstitialRewardCount(), AdManager.getRewardRewardCount(), revenue, paymentMode
                )()
            }) {
                is NetworkResult.Success -> {
                    val code = result.data.statusCode
                    LogManager.d("PendingRedeemProcessor", "PENDING_SUBMIT recovered: uniqueId=${record.uniqueId}, statusCode=$code")
                    // The status is written for every returned code before the branches. Codes
                    // other than 3 and 5/6/7/9 are therefore stored but trigger nothing else.
                    BeneficiaryStorage.updateTransferStatus(code, record.uniqueId)
                    if (code == 3) {
                        BeneficiaryStorage.lockAccount()
                        EventTracker.trackEvent(
                            EventTracker, "redeem_transfer_success",
                            mapOf(
                                "transfer_id" to record.uniqueId,
                                "redeem_amount" to record.amount,
                                "transfer_mode" to (BeneficiaryStorage.getTransferMode() ?: "unknown")
                            )
                        )
                        // Recovery sends no first_cashout funnel step, unlike the same code in
                        // processFailedTransfers.
                        historyChanged.element = true
                    } else if (code == 5 || code == 6 || code == 7 || code == 9) {
                        // Terminal failure on recovery path: refund immediately.
                        if (option != null && BeneficiaryStorage.markCoinsRefunded(record.uniqueId)) {
                            if (requiredAdValue > 0.0) AdRevenue.giveBack(StepUtils.getInstance().context, requiredAdValue)
                            RewardManager.recordReward(
                                source = "EXCHANGE_REFUND", amount = option.coinCost,
                                claimType = "NORMAL", relatedId = record.uniqueId,
                                description = "redeem_refund", type = "EARN",
                                metaExtra = mapOf("refund_reason" to "submit_recovery_failed")
                            )
                        }
                        EventTracker.trackEvent(
                            EventTracker, "redeem_transfer_failed",
                            mapOf("transfer_id" to record.uniqueId, "redeem_amount" to record.amount, "error_msg" to "recovered_submit_failed:$code")
                        )
                    }
                }
                is NetworkResult.Error -> {
                    // Keep as PENDING_SUBMIT and roll back the optimistic revenue.
                    if (requiredAdValue > 0.0) AdRevenue.giveBack(StepUtils.getInstance().context, requiredAdValue)
                    LogManager.e("PendingRedeemProcessor", "PENDING_SUBMIT recovery network error, will retry: ${result.message}")
                }
                // Loading changes nothing: the record is untouched and the reservation made above
                // stays.
                NetworkResult.Loading -> {}
            }
        }
    }

    private suspend fun processFailedTransfers(
        failedTransfers: List<TransferRecord>,
        historyChanged: Ref.BooleanRef
    ) {
        // A record is skipped when its option id cannot be parsed, no option matches, or canRedeem
        // rejects the option. Skipped records reserve nothing and make no network call.
        failedTransfers.forEach { record ->
            val optionId = record.uniqueId.split("_").lastOrNull()?.toIntOrNull() ?: return@forEach
            val option = BeneficiaryStorage.redeemOptions.find { it.id == optionId } ?: return@forEach
            if (!BeneficiaryStorage.canRedeem(option)) return@forEach

            // Log
            LogManager.d("PendingRedeemProcessor", "threshold met, submitting transfer: uniqueId=${record.uniqueId}, amount=${record.amount}")
            // In this pass the reservation is kept on codes 3 and 4/8/44, on Loading, and on
            // unhandled codes. It is given back on duplicate, on a network error, and on a
            // first-time refund for 5/6/7/9.
            if (option.requiredAdValue > 0.0) {
                AdRevenue.reserve(StepUtils.getInstance().context, option.requiredAdValue)
            }
            // Prefer the available revenue; fall back to the total revenue when it was never stored.
            val context = StepUtils.getInstance()
            val availableBits = context.getSharedPreferences("ad_revenue_prefs", 0).getLong("available_revenue", -1L)
            val revenue = if (availableBits == -1L) {
                Double.fromBits(context.getSharedPreferences("ad_revenue_prefs", 0).getLong("total_revenue", 0L))
            } else {
                Double.fromBits(availableBits)
            }

            val paymentMode = if (!BeneficiaryStorage.preferences.getString("key_upi_id", null).isNullOrBlank()) "upi" else "imps"
            when (val result = NetworkResult.safeApiCall {
                SubmitTransferAction(
                    record.beneId, ID.getUuid(), record.uniqueId, record.amount,
                    AdManager.getInterstitialRewardCount(), AdManager.getRewardRewardCount(), revenue, paymentMode
                )()
            }) {
                is NetworkResult.Success -> {
                    // Unlike recovery, the status is written inside each branch. Codes 3, 4/8/44
                    // and 1 use recordTransfer, 5/6/7/9 use updateTransferStatus, and any other
                    // code writes nothing.
                    val code = result.data.statusCode
                    // Success
                    if (code == 3) {
                        BeneficiaryStorage.lockAccount()
                        EventTracker.trackEvent(
                            EventTracker, "redeem_transfer_success",
                            mapOf(
                                "transfer_id" to record.uniqueId,
                                "redeem_amount" to option.amount,
                                "transfer_mode" to (BeneficiaryStorage.getTransferMode() ?: "unknown")
                            )
                        )
                        // The funnel step is sent on each code-3 success in this pass.
                        EventTracker.trackFunnelStep("first_cashout", "funnel_first_cashout", mapOf("cashout_amount" to option.amount))
                        // Storage receives record.amount, while the events above report
                        // option.amount.
                        BeneficiaryStorage.recordTransfer(code, record.uniqueId, record.amount, record.beneId)
                        historyChanged.element = true
                        LogManager.d("PendingRedeemProcessor", "transfer success: code=$code")
                    }
                    // Pending: record as PENDING; do NOT refund.
                    else if (code == 4 || code == 8 || code == 44) {
                        val msg = result.data.message
                        // The server's code string, or an empty string when null, is wrapped as
                        // JSON under key "d" and Base64-encoded without line breaks for
                        // transfer_token. For example, a null code gives {"d":""}.
                        val tokenPayload = JSONObject().apply {
                            put("d", result.data.code.orEmpty())
                        }.toString()
                        val encoded = Base64.encodeToString(
                            tokenPayload.toByteArray(Charsets.UTF_8), Base64.NO_WRAP
                        )
                        EventTracker.trackEvent(
                            EventTracker, "redeem_transfer_pending",
                            mapOf(
                                "transfer_id" to record.uniqueId,
                                "redeem_amount" to option.amount,
                                "transfer_mode" to (BeneficiaryStorage.getTransferMode() ?: "unknown"),
                                "error_msg" to msg.orEmpty(),
                                "transfer_token" to encoded
                            )
                        )
                        // Code 4, 8 or 44 is stored as reported. There is no refund and no
                        // give-back, so the reservation stays.
                        BeneficiaryStorage.recordTransfer(code, record.uniqueId, record.amount, record.beneId)
                        LogManager.d("PendingRedeemProcessor", "transfer pending: code=$code")
                    }
                    // 1 = duplicate → treat as already transferred
                    else if (code == 1) {
                        // A duplicate is handled like a completed transfer: the account is locked
                        // and the record stored with code 1. historyChanged is not set, so the
                        // final callback treats history as unchanged.
                        BeneficiaryStorage.lockAccount()
                        val msg = result.data.message
                        val tokenPayload = JSONObject().apply {
                            put("d", result.data.code.orEmpty())
                        }.toString()
                        val encoded = Base64.encodeToString(
                            tokenPayload.toByteArray(Charsets.UTF_8), Base64.NO_WRAP
                        )
                        EventTracker.trackEvent(
                            EventTracker, "redeem_transfer_duplicate",
                            mapOf(
                                "transfer_id" to record.uniqueId,
                                "redeem_amount" to option.amount,
                                "transfer_mode" to (BeneficiaryStorage.getTransferMode() ?: "unknown"),
                                "error_msg" to msg.orEmpty(),
                                "transfer_token" to encoded
                            )
                        )
                        BeneficiaryStorage.recordTransfer(1, record.uniqueId, record.amount, record.beneId)
                        // Duplicate: the transfer was paid before, so its coins stay spent; only
                        // the ad value this retry reserved goes back.
                        if (option.requiredAdValue > 0.0) AdRevenue.giveBack(StepUtils.getInstance().context, option.requiredAdValue)
                        LogManager.d("PendingRedeemProcessor", "duplicate transfer, marked as transferred: uniqueId=${record.uniqueId}")
                    }
                    // Failed (5/6/7/9): refund and update the status
                    else if (code in listOf(5, 6, 7, 9)) {
                        val msg = result.data.message
                        // reasonKey feeds the refund metadata and eventName names the analytics
                        // event. Code 5 takes both else branches, giving server_fail and
                        // redeem_transfer_failed.
                        val reasonKey = when (code) {
                            6 -> "system_error"
                            7 -> "reversed"
                            9 -> "rejected"
                            else -> "server_fail"
                        }
                        val eventName = when (code) {
                            6 -> "redeem_transfer_error"
                            7 -> "redeem_transfer_reversed"
                            9 -> "redeem_transfer_rejected"
                            else -> "redeem_transfer_failed"
                        }
                        val tokenPayload = JSONObject().apply {
                            put("d", result.data.code.orEmpty())
                        }.toString()
                        val encoded = Base64.encodeToString(
                            tokenPayload.toByteArray(Charsets.UTF_8), Base64.NO_WRAP
                        )
                        EventTracker.trackEvent(
                            EventTracker, eventName,
                            mapOf(
                                "transfer_id" to record.uniqueId,
                                "redeem_amount" to option.amount,
                                "transfer_mode" to (BeneficiaryStorage.getTransferMode() ?: "unknown"),
                                "status_code" to code,
                                "error_msg" to msg.orEmpty(),
                                "transfer_token" to encoded
                            )
                        )
                        // The failure status is stored before the refund is attempted.
                        BeneficiaryStorage.updateTransferStatus(code, record.uniqueId)
                        // Refund immediately.
                        if (BeneficiaryStorage.markCoinsRefunded(record.uniqueId)) {
                            if (option.requiredAdValue > 0.0) AdRevenue.giveBack(StepUtils.getInstance().context, option.requiredAdValue)
                            RewardManager.recordReward(
                                source = "EXCHANGE_REFUND", amount = option.coinCost,
                                claimType = "NORMAL", relatedId = record.uniqueId,
                                description = "redeem_refund", type = "EARN",
                                metaExtra = mapOf("refund_reason" to reasonKey)
                            )
                        }
                        // The failure is logged whether or not the refund ran.
                        FailureClassifier.logTransferFailure(
                            FailureClassifier.buildFailureKey(result.data.code, result.data.errCode, msg),
                            result.data.code,
                            result.data.errCode,
                            msg
                        )
                        LogManager.d("PendingRedeemProcessor", "transfer failed, refunded: code=$code, reason=$reasonKey, msg=$msg")
                    }
                }
                is NetworkResult.Error -> {
                    // Unknown state: refund the optimistic revenue and leave the record as PENDING.
                    if (option.requiredAdValue > 0.0) AdRevenue.giveBack(StepUtils.getInstance().context, option.requiredAdValue)
                    // On a network error the record's status is not written, so it stays as it was
                    // for a later run.
                    LogManager.e("PendingRedeemProcessor", "network error, keeping pending: ${result.message}")
                }
                // Loading leaves the record untouched and keeps the reservation made above.
                NetworkResult.Loading -> {}
            }
        }
    }

}
