/*
 * Carries a redeem transfer from submission to its final status on screen. submitTransfer shows a
 * progress dialog, clears this uniqueId's refund marker and runs SubmitTransferTask under
 * NonCancellable; if the task throws, it undoes the coin and ad deduction itself. Responses arrive
 * in handleTransferResponse, which dismisses progress and branches on statusCode into success,
 * pending, duplicate, four failure kinds and unknown. A pending result from a direct submit
 * launches one queryTransferStatus, whose answer re-enters handleTransferResponse with isQuery
 * true. Failures share onTransferFailed, which sends the event, updates the stored status and
 * refunds only when BeneficiaryStorage.markCoinsRefunded returns true.
 */
package app.beneficiary

import app.ads.AdRevenue
import ad.bridge.ProfileInstallerAdapter
import android.content.Context
import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import app.failure.FailureClassifier
import app.failure.TransferErrorKey
import app.reward2.RewardManager
import app.poster.PosterDialog
import app.steps2.StepUtils
import com.android.core.theme.ThemeManager
import com.android.log.LogManager
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.model.RedeemOption
import com.hs.steps.model.TransferResponse
import com.dallavik.ui.widget.GeneralTipDialog
import com.dallavik.ui.widget.LoadingProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import user.session.UserManager

/**
 * The activity supplies strings, toasts, dialogs and the lifecycleScope that runs follow-up status
 * queries, and most UI steps check isFinishing and isDestroyed first; activityHolder supplies the
 * RedeemActivity that owns review and poster state, plus the list and counter refreshes called
 * after each recorded result.
 */
class TransferHandler(val activity: AppCompatActivity, beneficiaryHandler: BeneficiaryHandler, private val activityHolder: ProfileInstallerAdapter) {
    /**
     * Read from BeneficiaryStorage on first use and then kept, so every status query made by this
     * handler passes the same value to handleTransferResponse.
     */
    private val beneficiaryId by lazy { BeneficiaryStorage.getBeneficiaryId() }
    /**
     * One progress dialog shared by submitTransfer and dismissProgress; it is created only while
     * no reference is held and is reused by later submissions.
     */
    private var progressDialog: LoadingProgress? = null

    /**
     * Returns once SubmitTransferTask.run finishes or throws; only the thrown case is handled
     * here, where ad value, the stored record and the coins are given back locally and a toast is
     * shown.
     */
    suspend fun submitTransfer(
        beneId: String,
        cardId: String,
        uniqueId: String,
        coinsCost: Int,
        amount: String
    ) {
        val isSandbox = false
        LogManager.d("TransferHandler", "submitTransfer: isSandbox=$isSandbox, beneId=$beneId, cardId=$cardId, uniqueId=$uniqueId, coinsCost=$coinsCost, amount=$amount")
        // The dialog is shown only while the activity is alive; otherwise the transfer still goes
        // ahead without a spinner.
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (progressDialog == null) {
                val progress = LoadingProgress(activity).setMessage(activity.getString(R.string.processing))
                progress.setTextColor(ContextCompat.getColor(activity, R.color.white))
                progressDialog = progress
            }
            progressDialog?.show()
        }
        // 新的转账清除该 uniqueId 的金币返还标记
        synchronized(BeneficiaryStorage.lock) {
            val editor = BeneficiaryStorage.preferences.edit()
            editor.remove("coins_refunded_$uniqueId")
            editor.apply()
        }
        // For a uniqueId of "u_12" the last part is "12" and activityId is 12; an id without an
        // underscore, or with a non-numeric tail, falls back to 0, which matches an option only if
        // one has id 0.
        val txnId = uniqueId.split("_").lastOrNull()
        val activityId = txnId?.toIntOrNull() ?: 0
        val option = BeneficiaryStorage.redeemOptions.find { it.id == activityId }
        // With no matching option adValue is 0.0, so the catch block returns no ad value.
        val adValue = option?.requiredAdValue ?: 0.0
        try {
            // Deducts the coins, records the pending submit and sends the transfer; a failed call
            // refunds them.
            withContext(NonCancellable) {
                SubmitTransferTask(adValue, this@TransferHandler, coinsCost, uniqueId, amount, beneId, cardId).run()
            }
        } catch (e: Exception) {
            dismissProgress()
            if (adValue > 0.0) {
                AdRevenue.giveBack(activity, adValue)
            }
            LogManager.e("TransferHandler", "submitTransfer unexpected exception, refunding coins", e)
            val errorMsg = "exception: ${e.javaClass.simpleName}: ${e.message}"
            val transferMode = BeneficiaryStorage.getTransferMode() ?: "unknown"
            EventTracker.trackEventFull("redeem_transfer_failed", null, mapOf("error_msg" to errorMsg, "transfer_mode" to transferMode))
            // Drops the stored record for this uniqueId before the coins are credited back.
            BeneficiaryStorage.removeTransferRecord(uniqueId)
            // An exception while recording the refund is swallowed, so the toast below is still
            // shown.
            try {
                RewardManager.recordReward(
                    source = "EXCHANGE_REFUND",
                    amount = coinsCost,
                    claimType = "NORMAL",
                    relatedId = uniqueId,
                    description = "redeem_refund",
                    type = "EARN",
                    metaExtra = mapOf("refund_reason" to "unexpected_exception")
                )
            } catch (recordEx: Exception) { }
            showToast(activity.getString(R.string.network_error_try_again))
        }
    }

    /**
     * Called for the submit response and, with isQuery true, for each status query; isQuery
     * decides whether results show as a toast or a dialog, and whether a pending status starts a
     * query.
     */
    internal fun handleTransferResponse(response: TransferResponse, beneficiaryId: String?, isQuery: Boolean, uniqueId: String?) {
        val statusCode = response.statusCode
        val message = response.message
        val code = response.code
        val des = response.des
        val errCode = response.errCode
        // The id from the response wins over the passed one; with both null the string "unknown"
        // is used, which gives redeemActivityId 0 below.
        val actualUniqueId = response.uniqueIdentification ?: uniqueId ?: "unknown"
        val redeemActivityId = actualUniqueId.split("_").lastOrNull()?.toIntOrNull() ?: 0
        val option = BeneficiaryStorage.redeemOptions.find { it.id == redeemActivityId }

        // Progress is dismissed before any branch, so every status, including the early returns,
        // leaves no spinner.
        dismissProgress()

        LogManager.i("TransferHandler", "transfer response: statusCode=$statusCode, code=$code, des=$des, errCode=$errCode, msg=$message, uniqueId=$actualUniqueId, amount=${option?.amount}, isQuery=$isQuery")
        // The cast runs before the when, so a target that isn't a RedeemActivity throws
        // ClassCastException for every status, after progress was dismissed.
        val transferActivity = activityHolder.target as RedeemActivity
        when (statusCode) {
            // Success locks the account, records the transfer and refreshes the list, then shows a
            // styled toast and possibly a poster.
            3 -> {
                LogManager.d("TransferHandler", "handleTransferSuccess: uniqueId=$actualUniqueId, amount=${option?.amount}, msg=$message")
                BeneficiaryStorage.lockAccount()
                val amount = option?.amount ?: 0
                val transferMode = BeneficiaryStorage.getTransferMode() ?: "unknown"
                EventTracker.trackEventFull("redeem_transfer_success", null, mapOf("transfer_id" to actualUniqueId, "redeem_amount" to amount, "transfer_mode" to transferMode))
                // funnel: first_cashout（首次提现成功）
                EventTracker.trackFunnelStep("first_cashout", "funnel_first_cashout", mapOf("cashout_amount" to (option?.amount ?: 0)))
                // The amount is stored as text; a missing option stores "0".
                BeneficiaryStorage.recordTransfer(statusCode, actualUniqueId, option?.amount?.toString() ?: "0", beneficiaryId.orEmpty())
                activityHolder.refreshAdapter()
                activityHolder.updateCounter()
                val transferAmount = option?.amount ?: 0
                // The toast is built only while this activity is alive; the review and poster
                // steps below check transferActivity separately.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val amountText = "₹$transferAmount"
                    val fullText = activity.getString(R.string.transfer_success_highlight, amountText)

                    val spannable = android.text.SpannableString(fullText)
                    val primaryColor = ThemeManager.colors.primary

                    // Styling uses index lookups on the formatted text: for a text such as "Done!
                    // ₹100 credited", the first spans cover indices 0 to 5 ("Done!") and the
                    // amount spans cover "₹100"; a missing "!" or amount skips only that part.
                    val exclamationIndex = fullText.indexOf("!")
                    if (exclamationIndex >= 0) {
                        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, exclamationIndex + 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(ForegroundColorSpan(primaryColor), 0, exclamationIndex + 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    val amountIndex = fullText.indexOf(amountText)
                    if (amountIndex >= 0) {
                        spannable.setSpan(StyleSpan(Typeface.BOLD), amountIndex, amountIndex + amountText.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(RelativeSizeSpan(1.2f), amountIndex, amountIndex + amountText.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(ForegroundColorSpan(primaryColor), amountIndex, amountIndex + amountText.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    android.widget.Toast.makeText(activity, spannable, android.widget.Toast.LENGTH_LONG).show()
                }
                // 弹了 In-App Review 时只暂存海报金额，否则直接展示社区分享海报
                if (!transferActivity.isFinishing && !transferActivity.isDestroyed) {
                    // The result is stored on the activity so the poster step below knows whether
                    // to defer; when the activity is gone the flag keeps its earlier value.
                    transferActivity.pendingReviewFlag = transferActivity.requestInAppReview()
                }
                val sharedPreferences = transferActivity.getSharedPreferences("redeem_prefs", Context.MODE_PRIVATE)
                // A value of 0 or less means no creation time, so the key below carries no period.
                val startSeconds = UserManager.getAccountCreatedAt()
                // 每 30 天为一个周期，分别记录海报是否已展示
                var period = -1L
                if (startSeconds > 0L) {
                    // An account created 65 days ago gives 5,616,000 seconds / 2,592,000 = 2 by
                    // integer division, so period is 2.
                    period = (System.currentTimeMillis() / 1000 - startSeconds) / 2592000L
                }
                // For amount 100 and period 2 the key is "poster_shown_rs100_p2", so the same
                // amount can show again once a new period starts; without a period the key is per
                // amount only.
                val posterKey = if (period >= 0L) "poster_shown_rs${transferAmount}_p$period" else "poster_shown_rs$transferAmount"
                val alreadyShown = sharedPreferences.getBoolean(posterKey, false)
                LogManager.d(transferActivity.logTag, "showCommunityShareDialog: amount=$transferAmount, alreadyShown=$alreadyShown, reviewLaunched=${transferActivity.pendingReviewFlag}")
                if (!alreadyShown) {
                    // The key is written before the activity check, so a poster skipped because
                    // the activity was finishing is not tried again for this amount and period.
                    sharedPreferences.edit().putBoolean(posterKey, true).apply()
                    // The flag is read and cleared only here; when the poster was already shown,
                    // the flag stays as set above.
                    val reviewLaunched = transferActivity.pendingReviewFlag
                    transferActivity.pendingReviewFlag = false
                    if (!transferActivity.isFinishing && !transferActivity.isDestroyed) {
                        // When a review flow was launched, the amount is stored under
                        // pending_poster_amount and the method returns without a poster.
                        if (reviewLaunched) {
                            val editor = transferActivity.getSharedPreferences("redeem_prefs", Context.MODE_PRIVATE).edit()
                            editor.putInt("pending_poster_amount", transferAmount)
                            editor.apply()
                            return
                        }
                        // The poster gets the amount and the invite code from StepUtils; both
                        // returns end the success branch.
                        PosterDialog(transferActivity, transferAmount, StepUtils.getInstance().inviteCode).showPoster()
                        return
                    }
                }
            }
            // Pending statuses record and refresh but refund nothing and don't lock the account;
            // the token carries code.
            4, 8, 44 -> {
                LogManager.d("TransferHandler", "handleTransferPending: uniqueId=$actualUniqueId, statusCode=$statusCode, code=$code, amount=${option?.amount}, isQuery=$isQuery, msg=$message")
                val amount = option?.amount ?: 0
                val transferMode = BeneficiaryStorage.getTransferMode() ?: "unknown"
                EventTracker.trackEventFull("redeem_transfer_pending", null, mapOf("transfer_id" to actualUniqueId, "redeem_amount" to amount, "transfer_mode" to transferMode, "transfer_token" to buildTransferToken(code)))
                BeneficiaryStorage.recordTransfer(statusCode, actualUniqueId, option?.amount?.toString() ?: "0", beneficiaryId.orEmpty())
                activityHolder.refreshAdapter()
                activityHolder.updateCounter()
                // Only a direct submit shows the tips and review notice and starts a query; a
                // pending answer to that query arrives with isQuery true and stops here, so each
                // submit makes one query, not a loop.
                if (!isQuery) {
                    if (!transferActivity.isFinishing && !transferActivity.isDestroyed) transferActivity.showProcessingTipsDialog()
                    if (!transferActivity.isFinishing && !transferActivity.isDestroyed) transferActivity.showReviewNotice(redeemActivityId)
                    // Runs in the activity's lifecycleScope, so the query is cancelled if the
                    // activity is destroyed first.
                    activity.lifecycleScope.launch {
                        queryTransferStatus(actualUniqueId)
                    }
                }
            }
            // Duplicate locks the account like success, records status 1 and refunds coins and ad
            // value only when markCoinsRefunded allows.
            1 -> {
                LogManager.d("TransferHandler", "handleTransferDuplicate: uniqueId=$actualUniqueId, amount=${option?.amount}, isQuery=$isQuery, msg=$message")
                BeneficiaryStorage.lockAccount()
                val amount = option?.amount ?: 0
                val transferMode = BeneficiaryStorage.getTransferMode() ?: "unknown"
                EventTracker.trackEventFull("redeem_transfer_duplicate", null, mapOf("transfer_id" to actualUniqueId, "redeem_amount" to amount, "transfer_mode" to transferMode, "transfer_token" to buildTransferToken(null)))
                // The toast appears only on a direct submit; for a query the duplicate is recorded
                // without a message.
                if (!isQuery) {
                    // 用户手动提交遇到防重复错误，提示用户
                    val msg = activity.getString(R.string.duplicate_transfer, option?.amount ?: 0)
                    showToast(msg)
                }
                // Recorded with status 1 directly, and the list is refreshed before any refund.
                BeneficiaryStorage.recordTransfer(1, actualUniqueId, option?.amount?.toString() ?: "0", beneficiaryId.orEmpty())
                activityHolder.refreshAdapter()
                // 返还金币和广告观看次数
                val coinCost = option?.coinCost
                // The refund needs a known option and a true result from markCoinsRefunded for
                // this uniqueId; onTransferFailed makes the same call for its refunds.
                if (coinCost != null && BeneficiaryStorage.markCoinsRefunded(actualUniqueId)) {
                    val adValue = option?.requiredAdValue ?: 0.0
                    // Ad value goes back through AdRevenue.giveBack, so the reward entry below
                    // records 0.0 ad value and only the coins.
                    if (adValue > 0.0) AdRevenue.giveBack(activity, adValue)
                    LogManager.d("TransferHandler", "handleTransferDuplicate: refunding $coinCost coins for uniqueId=$actualUniqueId")
                    RewardManager.recordRewardAsync(
                        source = "EXCHANGE_REFUND",
                        amount = coinCost,
                        adValue = 0.0,
                        relatedId = actualUniqueId,
                        description = "redeem_refund",
                        type = "EARN",
                        metaExtra = mapOf("refund_reason" to "duplicate")
                    )
                    activityHolder.updateCounter()
                }
            }
            // Statuses 5, 6, 7 and 9 share one shape: onTransferFailed for event, status and
            // refund, then FailureClassifier to pick a message, then showTransferDialog.
            5 -> {
                LogManager.e("TransferHandler", "handleTransferFailed: uniqueId=$actualUniqueId, code=$code, errCode=$errCode, msg=$message, statusCode=$statusCode, isQuery=$isQuery")
                // Here code is preferred over errCode for the token; the error branch for status 6
                // prefers errCode.
                onTransferFailed("redeem_transfer_failed", actualUniqueId, code ?: errCode, message, option, statusCode, "server_fail")

                val errorKey = FailureClassifier.buildFailureKey(code, errCode, message)
                // The result matters only for UNKNOWN, where it picks between the invalidated
                // message and the generic tips.
                val isRefunded = FailureClassifier.logTransferFailure(errorKey, code, errCode, message)
                activityHolder.refreshAdapter()
                val failTitle = activity.getString(R.string.transfer_failed_title)
                // This when has no else, so a new TransferErrorKey value breaks compilation until
                // each of the four failure branches maps it.
                val failMessage = when (errorKey) {
                    TransferErrorKey.FAILED_BENEFICIARY_NOT_EXIST -> activity.getString(R.string.transfer_failed_bene_not_exist)
                    TransferErrorKey.FAILED_INVALID_ACCOUNT -> activity.getString(R.string.transfer_failed_invalid_account)
                    TransferErrorKey.FAILED_ACCOUNT_BLOCKED -> activity.getString(R.string.transfer_failed_account_blocked)
                    TransferErrorKey.FAILED_NRE_ACCOUNT -> activity.getString(R.string.transfer_failed_nre_account)
                    TransferErrorKey.FAILED_BANK_DECLINED -> activity.getString(R.string.transfer_failed_bank_declined)
                    TransferErrorKey.FAILED_RETURNED -> activity.getString(R.string.transfer_failed_returned)
                    TransferErrorKey.FAILED_BLACKLISTED -> activity.getString(R.string.transfer_failed_blacklisted)
                    TransferErrorKey.FAILED_ACCOUNT_RESTRICTED -> activity.getString(R.string.transfer_failed_account_restricted)
                    TransferErrorKey.FAILED_DEST_LIMIT -> activity.getString(R.string.transfer_failed_dest_limit)
                    TransferErrorKey.FAILED_SYSTEM -> activity.getString(R.string.transfer_failed_system)
                    TransferErrorKey.FAILED_MANUAL -> activity.getString(R.string.transfer_failed_manual)
                    TransferErrorKey.UNKNOWN -> if (isRefunded) activity.getString(R.string.transfer_failed_invalidated)
                        else activity.getString(R.string.transfer_failed_tips)
                }
                // isQuery is passed as isUserClick, so query results appear as a toast and direct
                // submit results as a dialog.
                showTransferDialog(failTitle, failMessage, isQuery)
            }
            6 -> {
                LogManager.e("TransferHandler", "handleTransferError: uniqueId=$actualUniqueId, code=$code, errCode=$errCode, msg=$message, statusCode=$statusCode, isQuery=$isQuery")
                // errCode is tried first here, unlike the fail, reversed and rejected branches.
                onTransferFailed("redeem_transfer_error", actualUniqueId, errCode ?: code, message, option, statusCode, "system_error")

                val errorKey = FailureClassifier.buildFailureKey(code, errCode, message)
                val isRefunded = FailureClassifier.logTransferFailure(errorKey, code, errCode, message)
                activityHolder.refreshAdapter()
                val errTitle = activity.getString(R.string.transfer_error_title)
                val errDisplayMsg = when (errorKey) {
                    TransferErrorKey.FAILED_BENEFICIARY_NOT_EXIST -> activity.getString(R.string.transfer_error_bene_not_exist)
                    TransferErrorKey.FAILED_INVALID_ACCOUNT -> activity.getString(R.string.transfer_error_invalid_account)
                    TransferErrorKey.FAILED_ACCOUNT_BLOCKED -> activity.getString(R.string.transfer_error_account_blocked)
                    TransferErrorKey.FAILED_NRE_ACCOUNT -> activity.getString(R.string.transfer_error_nre_account)
                    TransferErrorKey.FAILED_BANK_DECLINED -> activity.getString(R.string.transfer_error_bank_declined)
                    TransferErrorKey.FAILED_RETURNED -> activity.getString(R.string.transfer_error_returned)
                    TransferErrorKey.FAILED_BLACKLISTED -> activity.getString(R.string.transfer_error_blacklisted)
                    TransferErrorKey.FAILED_ACCOUNT_RESTRICTED -> activity.getString(R.string.transfer_error_account_restricted)
                    TransferErrorKey.FAILED_DEST_LIMIT -> activity.getString(R.string.transfer_error_dest_limit)
                    TransferErrorKey.FAILED_SYSTEM -> activity.getString(R.string.transfer_error_system)
                    TransferErrorKey.FAILED_MANUAL -> activity.getString(R.string.transfer_error_manual)
                    TransferErrorKey.UNKNOWN -> if (isRefunded) activity.getString(R.string.transfer_error_invalidated)
                        else activity.getString(R.string.transfer_error_tips)
                }
                showTransferDialog(errTitle, errDisplayMsg, isQuery)
            }
            7 -> {
                LogManager.e("TransferHandler", "handleTransferReversed: uniqueId=$actualUniqueId, code=$code, errCode=$errCode, msg=$message, statusCode=$statusCode, isQuery=$isQuery")
                // Reversed follows the same flow with its own strings, event name and refund
                // reason "reversed".
                onTransferFailed("redeem_transfer_reversed", actualUniqueId, code ?: errCode, message, option, statusCode, "reversed")

                val errorKey = FailureClassifier.buildFailureKey(code, errCode, message)
                val isRefunded = FailureClassifier.logTransferFailure(errorKey, code, errCode, message)
                activityHolder.refreshAdapter()
                val reversedTitle = activity.getString(R.string.transfer_reversed_title)
                val reversedMessage = when (errorKey) {
                    TransferErrorKey.FAILED_BENEFICIARY_NOT_EXIST -> activity.getString(R.string.transfer_reversed_bene_not_exist)
                    TransferErrorKey.FAILED_INVALID_ACCOUNT -> activity.getString(R.string.transfer_reversed_invalid_account)
                    TransferErrorKey.FAILED_ACCOUNT_BLOCKED -> activity.getString(R.string.transfer_reversed_account_blocked)
                    TransferErrorKey.FAILED_NRE_ACCOUNT -> activity.getString(R.string.transfer_reversed_nre_account)
                    TransferErrorKey.FAILED_BANK_DECLINED -> activity.getString(R.string.transfer_reversed_bank_declined)
                    TransferErrorKey.FAILED_RETURNED -> activity.getString(R.string.transfer_reversed_returned)
                    TransferErrorKey.FAILED_BLACKLISTED -> activity.getString(R.string.transfer_reversed_blacklisted)
                    TransferErrorKey.FAILED_ACCOUNT_RESTRICTED -> activity.getString(R.string.transfer_reversed_account_restricted)
                    TransferErrorKey.FAILED_DEST_LIMIT -> activity.getString(R.string.transfer_reversed_dest_limit)
                    TransferErrorKey.FAILED_SYSTEM -> activity.getString(R.string.transfer_reversed_imps_fail)
                    TransferErrorKey.FAILED_MANUAL -> activity.getString(R.string.transfer_reversed_manual)
                    TransferErrorKey.UNKNOWN -> if (isRefunded) activity.getString(R.string.transfer_reversed_invalidated)
                        else activity.getString(R.string.transfer_reversed_tips)
                }
                showTransferDialog(reversedTitle, reversedMessage, isQuery)
            }
            9 -> {
                LogManager.e("TransferHandler", "handleTransferRejected: uniqueId=$actualUniqueId, code=$code, errCode=$errCode, msg=$message, statusCode=$statusCode, isQuery=$isQuery")
                // Rejected follows the same flow with event redeem_transfer_rejected and refund
                // reason "rejected".
                onTransferFailed("redeem_transfer_rejected", actualUniqueId, code ?: errCode, message, option, statusCode, "rejected")

                val errorKey = FailureClassifier.buildFailureKey(code, errCode, message)
                val isRefunded = FailureClassifier.logTransferFailure(errorKey, code, errCode, message)
                activityHolder.refreshAdapter()
                val rejectedTitle = activity.getString(R.string.transfer_rejected_title)
                val rejectedMessage = when (errorKey) {
                    TransferErrorKey.FAILED_BENEFICIARY_NOT_EXIST -> activity.getString(R.string.transfer_rejected_bene_not_exist)
                    TransferErrorKey.FAILED_INVALID_ACCOUNT -> activity.getString(R.string.transfer_rejected_invalid_account)
                    TransferErrorKey.FAILED_ACCOUNT_BLOCKED -> activity.getString(R.string.transfer_rejected_account_blocked)
                    TransferErrorKey.FAILED_NRE_ACCOUNT -> activity.getString(R.string.transfer_rejected_nre_account)
                    TransferErrorKey.FAILED_BANK_DECLINED -> activity.getString(R.string.transfer_rejected_bank_declined)
                    TransferErrorKey.FAILED_RETURNED -> activity.getString(R.string.transfer_rejected_returned)
                    TransferErrorKey.FAILED_BLACKLISTED -> activity.getString(R.string.transfer_rejected_blacklisted)
                    TransferErrorKey.FAILED_ACCOUNT_RESTRICTED -> activity.getString(R.string.transfer_rejected_account_restricted)
                    TransferErrorKey.FAILED_DEST_LIMIT -> activity.getString(R.string.transfer_rejected_dest_limit)
                    TransferErrorKey.FAILED_SYSTEM -> activity.getString(R.string.transfer_rejected_system)
                    TransferErrorKey.FAILED_MANUAL -> activity.getString(R.string.transfer_rejected_manual)
                    TransferErrorKey.UNKNOWN -> if (isRefunded) activity.getString(R.string.transfer_rejected_invalidated)
                        else activity.getString(R.string.transfer_rejected_tips)
                }
                showTransferDialog(rejectedTitle, rejectedMessage, isQuery)
            }
            else -> {
                // A status of 0 from a query is ignored with no event, record or toast; from a
                // direct submit it is handled as unknown and goes through onTransferFailed.
                if (isQuery && statusCode == 0) return
                // The token is built from null, and the message becomes "unknown_status:" plus the
                // code, for example "unknown_status:12".
                onTransferFailed("redeem_transfer_failed", actualUniqueId, null, "unknown_status:$statusCode", option, statusCode, "unknown_status")
                activityHolder.refreshAdapter()
                // The toast text is formatted from the server message and the status code.
                val msg = activity.getString(R.string.unknown_transfer_status, message, statusCode)
                showToast(msg)
            }
        }
    }

    // 公共失败处理：打点、更新本地状态，并在未返还过时返还金币和广告观看次数
    private fun onTransferFailed(
        event: String,
        uniqueId: String,
        errCode: String?,
        message: String?,
        option: RedeemOption?,
        statusCode: Int,
        refundReason: String
    ) {
        // Shared by statuses 5, 6, 7, 9 and the unknown branch; the event is always sent and the
        // stored status always updated, even when no refund follows.
        LogManager.d("TransferHandler", "onTransferFailCommon: event=$event, uniqueId=$uniqueId, statusCode=$statusCode, amount=${option?.amount}, coinCost=${option?.coinCost}, refundReason=$refundReason, errCode=$errCode, msg=$message")
        val amount = option?.amount ?: 0
        val transferMode = BeneficiaryStorage.getTransferMode() ?: "unknown"
        EventTracker.trackEventFull(event, null, mapOf(
            "transfer_id" to uniqueId,
            "redeem_amount" to amount,
            "transfer_mode" to transferMode,
            "status_code" to statusCode,
            "error_msg" to (message ?: ""),
            "transfer_token" to buildTransferToken(errCode)
        ))
        // This updates the status of an existing record, while the success, pending and duplicate
        // branches call recordTransfer.
        BeneficiaryStorage.updateTransferStatus(statusCode, uniqueId)
        val coinCost = option?.coinCost
        // A null option means no coinCost, so nothing is refunded for a uniqueId whose option
        // can't be found.
        if (coinCost != null && BeneficiaryStorage.markCoinsRefunded(uniqueId)) {
            val adValue = option?.requiredAdValue ?: 0.0
            if (adValue > 0.0) AdRevenue.giveBack(activity, adValue)
            LogManager.d("TransferHandler", "onTransferFailCommon: refunding $coinCost coins for uniqueId=$uniqueId, reason=$refundReason")
            RewardManager.recordRewardAsync(
                source = "EXCHANGE_REFUND",
                amount = coinCost,
                adValue = 0.0,
                relatedId = uniqueId,
                description = "redeem_refund",
                type = "EARN",
                metaExtra = mapOf("refund_reason" to refundReason)
            )
            // The counter is refreshed only when a refund happened.
            activityHolder.updateCounter()
        }
    }


    /**
     * Shows a toast for query results and a GeneralTipDialog with an empty confirm action for
     * direct submissions.
     */
    internal fun showTransferDialog(title: String, message: String, isUserClick: Boolean) {
        if (isUserClick) {
            showToast(message)
        } else {
            GeneralTipDialog(
                context = activity,
                title = title,
                content = message,
                confirmText = activity.getString(R.string.redeem_ok)
            ) { }.show()
        }
    }

    fun showToast(msg: String) {
        // Drops the message without showing anything once the activity is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        android.widget.Toast.makeText(activity, msg, android.widget.Toast.LENGTH_LONG).show()
    }

    /**
     * Makes one GET on the IO dispatcher, then hands a success back to handleTransferResponse on
     * the calling context with isQuery true.
     */
    internal suspend fun queryTransferStatus(uniqueId: String) {
        val isSandbox = false
        LogManager.d("TransferHandler", "queryTransferStatus: isSandbox=$isSandbox, uniqueId=$uniqueId")
        // A blank id gives a toast and no request.
        if (uniqueId.isBlank()) {
            val msg = activity.getString(R.string.unique_id_cannot_be_empty)
            showToast(msg)
            return
        }
        // The body is parsed with the default Json instance, which throws on keys that
        // TransferResponse doesn't declare.
        val result = withContext(Dispatchers.IO) {
            NetworkClient.get<TransferResponse>(
                url = SandboxConfig.getQueryUrl(false, uniqueId),
                headers = mapOf(SandboxConfig.HEADER_BENEFICIARY_TOKEN to (SandboxConfig.BENEFICIARY_TOKEN), "Content-Type" to SandboxConfig.CONTENT_TYPE_JSON, "User-Agent" to SandboxConfig.USER_AGENT),
                connectTimeout = SandboxConfig.CONNECT_TIMEOUT, readTimeout = SandboxConfig.READ_TIMEOUT
            ) { jsonStr -> Json.decodeFromString<TransferResponse>(jsonStr) }
        }
        when (result) {
            is NetworkResult.Success -> {
                // Passes the lazily read beneficiaryId and the requested uniqueId, which is used
                // only if the response lacks its own.
                handleTransferResponse(result.data, beneficiaryId, true, uniqueId)
            }
            is NetworkResult.Error -> {
                LogManager.e("TransferHandler", "queryTransferStatus error: ${result.message}")
                // A network error only shows a toast; the stored pending record is left as it was
                // and no retry is scheduled here.
                showToast(activity.getString(R.string.query_failed_network_error))
            }
            // A Loading result is ignored.
            NetworkResult.Loading -> {}
        }
    }

    /**
     * Can be called more than once; after the first dismissal the reference is null and later
     * calls do nothing.
     */
    fun dismissProgress() {
        // When the activity is gone, the reference is dropped without calling dismiss.
        if (activity.isFinishing || activity.isDestroyed) { progressDialog = null; return }
        // A dialog that exists but isn't showing keeps its reference, so the next submitTransfer
        // reuses it.
        progressDialog?.takeIf { it.isShowing }?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    companion object {
        // 把错误码打包成 Base64 的 JSON，用于打点（不含账户信息）
        fun buildTransferToken(code: String?): String {
            // A code of "E1" gives the JSON {"d":"E1"}, encoded as single-line Base64; null gives
            // an empty "d" value. NO_WRAP keeps line breaks out of the token placed in the event
            // map.
            val json = JSONObject()
            json.put("d", code ?: "")
            return Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }
    }
}
