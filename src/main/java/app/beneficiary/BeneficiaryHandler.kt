/*
 * Lets the user add or change the bank beneficiary used for payouts. It gates the edit action,
 * shows a form dialog and validates the name, account and IFSC. It then calls BeneficiaryApiClient
 * on the IO dispatcher and branches on the response statusCode. Outcomes are written back through
 * BeneficiaryStorage (save plus a lock of the transfer mode to bank, or a reset), reported to
 * EventTracker with a Base64 JSON transfer_token, and shown as toasts or GeneralTipDialogs. The
 * add path can hand off to the update path when the server already holds different details.
 * onComplete runs after a success, a recovery or an update failure, and when the form closes
 * without a submit.
 */
package app.beneficiary

import app.analytics.EventTracker
import app.family.FamilyStore
import app.reward3.AddBeneficiaryDialog
import app.steps2.StepUtils
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Base64
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.android.log.LogManager
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.AddBeneficiaryResponse
import com.hs.steps.model.UpdateBeneficiaryResponse
import com.dallavik.ui.widget.GeneralTipDialog
import com.dallavik.ui.widget.LoadingProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Wraps one beneficiary flow around the given activity. onComplete may be null, and every call
 * site uses a null-safe invoke.
 */
class BeneficiaryHandler(
    val activity: AppCompatActivity,
    private val onComplete: (() -> Any)?
) {
    /**
     * Fixed beneficiary id for both add and update requests: the prefix "walk_" followed by
     * StepUtils' id, computed once when the handler is built.
     */
    val beneficiaryId = "walk_" + StepUtils.getInstance().id
    /**
     * Created lazily by showProgress and cleared by dismissProgress once it has been dismissed.
     */
    private var progressDialog: LoadingProgress? = null
    /**
     * Set by the caller before a submit. When it is true at a create or update success, the family
     * bank-card flag is stored, this flag is cleared and FamilyStore's inviteHandler runs, so the
     * unlock happens at most once per setting.
     */
    var pendingFamilyUnlock = false

    /**
     * Entry point for the edit action. The two blocking checks apply only when a beneficiary is
     * already stored; with none stored, the form always opens.
     */
    fun onEditClicked() {
        if (BeneficiaryStorage.isBeneficiaryAdded()) {
            val sp = BeneficiaryStorage.preferences
            // A stored account lock and an active transfer both show the same modify-blocked
            // message, and neither opens the form.
            if (sp.getBoolean("key_account_locked", false)) {
                showErrorDialog(activity.getString(R.string.beneficiary_modify_blocked))
                return
            }
            if (BeneficiaryStorage.hasActiveTransfer()) {
                showErrorDialog(activity.getString(R.string.beneficiary_modify_blocked))
                return
            }
        }
        showConfirmDialog()
    }

    /**
     * Builds and shows the form, titled "update" or "add" depending on whether a beneficiary is
     * stored right now.
     */
    private fun showConfirmDialog() {
        val title = if (BeneficiaryStorage.isBeneficiaryAdded()) {
            activity.getString(R.string.update_beneficiary)
        } else {
            activity.getString(R.string.add_beneficiary)
        }
        val buttonLabel = activity.getString(R.string.submit_information)

        // Declared before construction so that the submit lambda can dismiss the same dialog it
        // belongs to.
        var dialog: AddBeneficiaryDialog? = null
        // Tells onDismiss whether the close came after a finished request. Only a close without a
        // submit falls back to calling onComplete.
        var submitted = false
        dialog = AddBeneficiaryDialog(
            context = activity,
            title = title,
            buttonText = buttonLabel,
            onSubmit = { name, account, ifsc ->
                activity.lifecycleScope.launch {
                    addOrUpdateBeneficiary(name, account, ifsc)
                    // Set before the dismiss so that onDismiss sees true and does not call
                    // onComplete again. The result handlers have already called it where they need
                    // to.
                    submitted = true
                    dialog?.dismiss()
                }
                // The form stays open until the request above has finished.
                false
            },
            onDismiss = { if (!submitted) onComplete?.invoke() }
        )
        dialog.show()
    }

    /**
     * Chooses update or add from the stored state at call time; each path does its own validation
     * and feedback.
     */
    suspend fun addOrUpdateBeneficiary(name: String, account: String, ifsc: String) {
        val isUpdate = BeneficiaryStorage.isBeneficiaryAdded()
        LogManager.d(TAG, "addOrUpdate: isUpdate=$isUpdate, name=$name, account=$account, ifsc=$ifsc")
        if (isUpdate) {
            updateBeneficiary(name, account, ifsc)
        } else {
            addBeneficiary(name, account, ifsc)
        }
    }

    /**
     * Validates the input, then creates the beneficiary on the server. The checks run in order and
     * the first failure shows its message and returns, so an empty account gets "required", not
     * "too short".
     */
    private suspend fun addBeneficiary(name: String, account: String, ifsc: String) {
        if (name.isBlank()) {
            showErrorDialog(activity.getString(R.string.beneficiary_name_required))
            return
        }
        if (account.isBlank()) {
            showErrorDialog(activity.getString(R.string.account_number_required))
            return
        }
        // Any non-blank account shorter than four characters, for example "123", is rejected
        // before any request is made.
        if (account.length < 4) {
            showErrorDialog(activity.getString(R.string.invalid_bank_account_too_short))
            return
        }
        if (ifsc.isBlank()) {
            showErrorDialog(activity.getString(R.string.ifsc_required))
            return
        }
        // The input is matched as typed, with no uppercasing, so "abcd0123456" fails while
        // "ABCD0123456" passes.
        if (!IFSC_PATTERN.matches(ifsc)) {
            showErrorDialog(activity.getString(R.string.invalid_ifsc_format))
            return
        }
        // A missing stored value counts as an empty string, so any non-blank input differs from
        // it.
        val savedName = BeneficiaryStorage.getBeneficiaryName() ?: ""
        val savedAccount = BeneficiaryStorage.getBankAccount() ?: ""
        val savedIfsc = BeneficiaryStorage.getBankIfsc() ?: ""
        val infoUnchanged = name == savedName && account == savedAccount && ifsc == savedIfsc
        // The unchanged check blocks only when a beneficiary is already stored; with none stored,
        // identical input still goes to the server.
        if (infoUnchanged && BeneficiaryStorage.isBeneficiaryAdded()) {
            showErrorDialog(activity.getString(R.string.beneficiary_info_unchanged))
            return
        }

        val isBeneAdded = BeneficiaryStorage.isBeneficiaryAdded()
        LogManager.d(TAG, "addBeneficiary request: isSandbox=false, beneId=$beneficiaryId, name=$name, account=$account, ifsc=$ifsc, unchanged=$infoUnchanged, isBeneAdded=$isBeneAdded")
        // The spinner covers the network call. The coroutine comes back to the caller's dispatcher
        // after withContext, so the dialogs and toasts below run there.
        showProgress()
        val result = withContext(Dispatchers.IO) {
            BeneficiaryApiClient.addBeneficiary(
                beneId = beneficiaryId,
                bankAccountNumber = account,
                bankIfsc = ifsc,
                beneficiaryName = name,
                bankBankName = null,
                beneficiaryPurpose = "WELFARE_PAYMENTS"
            )
        }
        dismissProgress()

        when (result) {
            is NetworkResult.Success -> {
                // A Success payload is cast to the add response type. Any other payload type
                // throws ClassCastException here.
                val response = result.data as AddBeneficiaryResponse
                LogManager.d(TAG, "addBeneficiary response: statusCode=${response.statusCode}, code=${response.code}, errCode=${response.errCode}, msg=${response.message}, name=${response.beneficiaryName}, account=${response.bankAccountNumber}, ifsc=${response.bankIfsc}")
                when (response.statusCode) {
                    // Status 13 or 14 is treated as a completed create: it saves locally, locks
                    // the transfer mode and calls onComplete.
                    13, 14 -> {
                        LogManager.d(TAG, "addBeneficiary -> CREATE/UPDATE SUCCESS(${response.statusCode})")
                        handleBeneCreateSuccess(response, name, account, ifsc)
                    }
                    // Status 10 goes to the registered branch, which compares the server's stored
                    // details with the input.
                    10 -> {
                        LogManager.d(TAG, "addBeneficiary -> REGISTERED(10), delegating to handleBeneRegistered")
                        handleBeneRegistered(response, name, account, ifsc)
                    }
                    11 -> {
                        LogManager.e(TAG, "addBeneficiary -> ERROR(11): code=${response.code}, errCode=${response.errCode}, msg=${response.message}")
                        reportBeneficiaryError("redeem_beneficiary_add_fail", name, account, ifsc, response.errCode, response.message)
                    }
                    else -> {
                        // Any other status is reported with errCode replaced by
                        // "unknown_code:<status>". For example, 12 becomes "unknown_code:12",
                        // which matches none of the code keys, so the error dialog falls back to
                        // matching the message text.
                        reportBeneficiaryError("redeem_beneficiary_add_fail", name, account, ifsc, "unknown_code:${response.statusCode}", response.message)
                    }
                }
            }
            is NetworkResult.Error -> {
                // A transport-level failure is tracked with the numeric code in the token's "d"
                // field and shows the generic network message. Local state is left untouched.
                EventTracker.trackEventFull(
                    "redeem_beneficiary_add_fail",
                    null,
                    mapOf(
                        "transfer_mode" to "bank",
                        "error_msg" to (result.message ?: ""),
                        "transfer_token" to buildTransferToken(name, account, ifsc, result.code.toString())
                    )
                )
                LogManager.e(TAG, "addBeneficiary network error: mode=bank, code=${result.code}, message=${result.message}")
                showErrorDialog(activity.getString(R.string.network_error_try_again))
            }
            else -> {
                // Any NetworkResult that is neither Success nor Error is logged and tracked using
                // its toString as the error text.
                LogManager.w(TAG, "addBeneficiary unexpected result: $result, mode=bank")
                EventTracker.trackEventFull(
                    "redeem_beneficiary_add_fail",
                    null,
                    mapOf(
                        "transfer_mode" to "bank",
                        "error_msg" to result.toString(),
                        "transfer_token" to buildTransferToken(name, account, ifsc, "unknown")
                    )
                )
                showErrorDialog(activity.getString(R.string.network_error_try_again))
            }
        }
    }

    /**
     * Changes the stored beneficiary on the server. Unlike the add path, it checks connectivity
     * first, so an offline user sees the network error even if the input is also invalid.
     */
    private suspend fun updateBeneficiary(name: String, account: String, ifsc: String) {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        // Online only when there is an active network and its capabilities report internet. Null
        // capabilities make the comparison with true fail, which counts as offline.
        val isNetworkAvailable = activeNetwork != null &&
            connectivityManager.getNetworkCapabilities(activeNetwork)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        if (!isNetworkAvailable) {
            showErrorDialog(activity.getString(R.string.network_error_try_again))
            return
        }
        if (name.isBlank()) {
            showErrorDialog(activity.getString(R.string.beneficiary_name_required))
            return
        }
        if (account.isBlank()) {
            showErrorDialog(activity.getString(R.string.account_number_required))
            return
        }
        if (account.length < 4) {
            showErrorDialog(activity.getString(R.string.invalid_bank_account_too_short))
            return
        }
        if (ifsc.isBlank()) {
            showErrorDialog(activity.getString(R.string.ifsc_required))
            return
        }
        if (!IFSC_PATTERN.matches(ifsc)) {
            showErrorDialog(activity.getString(R.string.invalid_ifsc_format))
            return
        }
        val savedName = BeneficiaryStorage.getBeneficiaryName() ?: ""
        val savedAccount = BeneficiaryStorage.getBankAccount() ?: ""
        val savedIfsc = BeneficiaryStorage.getBankIfsc() ?: ""
        val infoUnchanged = name == savedName && account == savedAccount && ifsc == savedIfsc
        // Here the unchanged check is unconditional: input identical to the stored name, account
        // and IFSC never reaches the server.
        if (infoUnchanged) {
            showErrorDialog(activity.getString(R.string.beneficiary_info_unchanged))
            return
        }

        LogManager.d(TAG, "updateBeneficiary request: isSandbox=false, beneId=$beneficiaryId, name=$name, account=$account, ifsc=$ifsc, saved=[name=$savedName, account=$savedAccount, ifsc=$savedIfsc]")
        showProgress()
        val result = withContext(Dispatchers.IO) {
            BeneficiaryApiClient.updateBeneficiary(
                beneId = beneficiaryId,
                bankAccountNumber = account,
                bankIfsc = ifsc,
                beneficiaryName = name,
                bankBankName = null,
                beneficiaryPurpose = "WELFARE_PAYMENTS"
            )
        }
        dismissProgress()

        when (result) {
            is NetworkResult.Success -> {
                // As in the add path, a Success payload must be the update response type or the
                // cast throws.
                val response = result.data as UpdateBeneficiaryResponse
                LogManager.d(TAG, "updateBeneficiary response: statusCode=${response.statusCode}, code=${response.code}, errCode=${response.errCode}, msg=${response.message}, name=${response.beneficiaryName}, account=${response.bankAccountNumber}, ifsc=${response.bankIfsc}")
                when (response.statusCode) {
                    13, 14 -> {
                        LogManager.d(TAG, "updateBeneficiary -> UPDATE/CREATE SUCCESS(${response.statusCode})")
                        // A completed update saves the new details, locks the transfer mode and
                        // calls onComplete.
                        handleBeneUpdateSuccess(response, name, account, ifsc)
                    }
                    10 -> {
                        LogManager.d(TAG, "updateBeneficiary -> REGISTERED(10), recovering server-side info")
                        // Status 10 on update ignores the user's input and adopts or clears
                        // whatever the server returns.
                        handleBeneRegisteredForUpdate(response)
                    }
                    11 -> {
                        LogManager.e(TAG, "updateBeneficiary -> ERROR(11): code=${response.code}, errCode=${response.errCode}, msg=${response.message}")
                        // Both status 11 and unknown statuses use the update-fail event, which
                        // makes reportBeneficiaryError reset the stored beneficiary and call
                        // onComplete.
                        reportBeneficiaryError("redeem_beneficiary_update_fail", name, account, ifsc, response.errCode, response.message)
                    }
                    else -> {
                        LogManager.e(TAG, "updateBeneficiary -> UNKNOWN(${response.statusCode}): code=${response.code}, errCode=${response.errCode}, msg=${response.message}")
                        reportBeneficiaryError("redeem_beneficiary_update_fail", name, account, ifsc, response.errCode, response.message)
                    }
                }
            }
            is NetworkResult.Error -> {
                // A transport failure on update tracks the error and shows the network message
                // without resetting local state.
                LogManager.e(TAG, "updateBeneficiary network error: mode=bank, code=${result.code}, message=${result.message}")
                EventTracker.trackEventFull(
                    "redeem_beneficiary_update_fail",
                    null,
                    mapOf(
                        "transfer_mode" to "bank",
                        "error_msg" to (result.message ?: ""),
                        "transfer_token" to buildTransferToken(name, account, ifsc, result.code.toString())
                    )
                )
                showErrorDialog(activity.getString(R.string.network_error_try_again))
            }
            else -> {
                LogManager.w(TAG, "updateBeneficiary unexpected result: $result, mode=bank")
                EventTracker.trackEventFull(
                    "redeem_beneficiary_update_fail",
                    null,
                    mapOf(
                        "transfer_mode" to "bank",
                        "error_msg" to result.toString(),
                        "transfer_token" to buildTransferToken(name, account, ifsc, "unknown")
                    )
                )
                showErrorDialog(activity.getString(R.string.network_error_try_again))
            }
        }
    }

    /**
     * Order matters here: the success event and toast come first, then the details are saved and
     * the mode locked, then the family unlock runs, and onComplete comes last, so the callback
     * sees the saved state.
     */
    private fun handleBeneCreateSuccess(response: AddBeneficiaryResponse, name: String, account: String, ifsc: String) {
        LogManager.d(TAG, "handleBeneCreateSuccess: beneId=$beneficiaryId, name=$name, account=$account, ifsc=$ifsc, code=${response.code}, errCode=${response.errCode}, msg=${response.message}")
        EventTracker.trackEventFull("redeem_beneficiary_add", null, mapOf("transfer_mode" to "bank"))
        Toast.makeText(activity, activity.getString(R.string.added_beneficiary_successfully), Toast.LENGTH_LONG).show()
        BeneficiaryStorage.saveBeneficiary(beneficiaryId, name, account, ifsc)
        BeneficiaryStorage.lockTransferMode("bank")
        if (pendingFamilyUnlock) {
            // Persists that the family bank-card unlock has been used before clearing the
            // in-memory flag and firing the invite handler.
            BeneficiaryStorage.preferences.edit { putBoolean("key_family_bank_card_unlock_used", true) }
            pendingFamilyUnlock = false
            FamilyStore.inviteHandler?.invoke()
        }
        LogManager.d(TAG, "handleBeneCreateSuccess: saved and locked mode=bank")
        onComplete?.invoke()
    }

    /**
     * Handles status 10 on add. The server already holds details for this id, and its values, with
     * nulls packed as empty strings, are sent as a recovery event.
     */
    private suspend fun handleBeneRegistered(response: AddBeneficiaryResponse, name: String, account: String, ifsc: String) {
        LogManager.d(TAG, "handleBeneRegistered: code=${response.code}, errCode=${response.errCode}, msg=${response.message}, serverName=${response.beneficiaryName}, serverAccount=${response.bankAccountNumber}, serverIfsc=${response.bankIfsc}")
        // Packs the server's name, account and IFSC under the keys "a", "b" and "c" with no "d"
        // field. This differs from buildTransferToken, which always adds "d".
        val tokenJson = JSONObject().apply {
            put("a", response.beneficiaryName ?: "")
            put("b", response.bankAccountNumber ?: "")
            put("c", response.bankIfsc ?: "")
        }
        val transferToken = Base64.encodeToString(
            tokenJson.toString().toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )
        EventTracker.trackEventFull(
            "redeem_beneficiary_recovered",
            null,
            mapOf(
                "transfer_mode" to "bank",
                "transfer_token" to transferToken
            )
        )
        // All three server fields must equal the input exactly. A null server field never equals
        // the non-null input, so it leads to the update path.
        if (response.beneficiaryName == name && response.bankAccountNumber == account && response.bankIfsc == ifsc) {
            LogManager.d(TAG, "handleBeneRegistered: user input matches server, saving directly")
            BeneficiaryStorage.saveBeneficiary(beneficiaryId, name, account, ifsc)
            BeneficiaryStorage.lockTransferMode("bank")
            Toast.makeText(activity, activity.getString(R.string.added_beneficiary_successfully), Toast.LENGTH_LONG).show()
            onComplete?.invoke()
        } else {
            LogManager.d(TAG, "handleBeneRegistered: user input differs from server, delegating to updateBeneficiary")
            // A mismatch re-runs the full update flow with the user's input, including the
            // connectivity check and validation, and that flow gives its own feedback and
            // onComplete.
            updateBeneficiary(name, account, ifsc)
        }
    }

    /**
     * Handles status 10 on update by taking the server's copy when it is complete, or clearing
     * local state otherwise. onComplete runs in both cases.
     */
    private fun handleBeneRegisteredForUpdate(response: UpdateBeneficiaryResponse) {
        LogManager.d(TAG, "handleBeneRegisteredForUpdate: code=${response.code}, errCode=${response.errCode}, msg=${response.message}, serverName=${response.beneficiaryName}, serverAccount=${response.bankAccountNumber}, serverIfsc=${response.bankIfsc}")
        val tokenJson = JSONObject().apply {
            put("a", response.beneficiaryName ?: "")
            put("b", response.bankAccountNumber ?: "")
            put("c", response.bankIfsc ?: "")
        }
        val transferToken = Base64.encodeToString(
            tokenJson.toString().toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )
        EventTracker.trackEventFull(
            "redeem_beneficiary_recovered",
            null,
            mapOf(
                "transfer_mode" to "bank",
                "transfer_token" to transferToken
            )
        )
        // Complete means all three server fields are non-null and non-blank. One missing or blank
        // field sends the flow to the reset branch.
        val hasCompleteDetails = response.bankAccountNumber?.isNotBlank() == true
            && response.beneficiaryName?.isNotBlank() == true
            && response.bankIfsc?.isNotBlank() == true
        if (hasCompleteDetails) {
            LogManager.d(TAG, "handleBeneRegisteredForUpdate: recovering from server, saving name=${response.beneficiaryName}, account=${response.bankAccountNumber}, ifsc=${response.bankIfsc}")
            // Stores the server's values, not the user's input, and does not lock the transfer
            // mode, unlike the success handlers.
            BeneficiaryStorage.saveBeneficiary(beneficiaryId, response.beneficiaryName, response.bankAccountNumber ?: "", response.bankIfsc ?: "")
            GeneralTipDialog(
                activity,
                activity.getString(R.string.notice_title),
                activity.getString(R.string.beneficiary_recovered),
                activity.getString(R.string.redeem_ok),
                cancelable = false,
                onConfirmClick = {}
            ).show()
        } else {
            LogManager.d(TAG, "handleBeneRegisteredForUpdate: type mismatch or no server info, resetting beneficiary")
            // Clears the stored beneficiary, so the next edit starts in add mode.
            BeneficiaryStorage.resetBeneficiary()
            Toast.makeText(activity, activity.getString(R.string.user_already_registered_update_info), Toast.LENGTH_LONG).show()
        }
        onComplete?.invoke()
    }

    /**
     * The confirmation dialog is shown before saving. The save, lock, family unlock and onComplete
     * then run at once, without waiting for the user to press OK.
     */
    private fun handleBeneUpdateSuccess(response: UpdateBeneficiaryResponse, name: String, account: String, ifsc: String) {
        LogManager.d(TAG, "handleBeneUpdateSuccess: beneId=$beneficiaryId, name=$name, account=$account, ifsc=$ifsc, code=${response.code}, errCode=${response.errCode}, msg=${response.message}")
        EventTracker.trackEventFull("redeem_beneficiary_update", null, mapOf("transfer_mode" to "bank"))
        GeneralTipDialog(
            activity,
            activity.getString(R.string.notice_title),
            activity.getString(R.string.modified_information_successfully),
            activity.getString(R.string.redeem_ok),
            cancelable = false,
            onConfirmClick = {}
        ).show()
        BeneficiaryStorage.saveBeneficiary(beneficiaryId, name, account, ifsc)
        BeneficiaryStorage.lockTransferMode("bank")
        if (pendingFamilyUnlock) {
            BeneficiaryStorage.preferences.edit { putBoolean("key_family_bank_card_unlock_used", true) }
            pendingFamilyUnlock = false
            FamilyStore.inviteHandler?.invoke()
        }
        LogManager.d(TAG, "handleBeneUpdateSuccess: saved and locked mode=bank")
        onComplete?.invoke()
    }

    /**
     * Tracks a server-side rejection, resets the stored beneficiary for update failures only, and
     * shows a dialog whose message is chosen from the error code and then the message text.
     */
    private fun reportBeneficiaryError(event: String, name: String, account: String, ifsc: String, code: String?, msg: String?) {
        LogManager.e(TAG, "handleBeneError: event=$event, name=$name, account=$account, ifsc=$ifsc, errCode=$code, msg=$msg")
        // Same key layout as buildTransferToken, with a null code stored as an empty string.
        val tokenJson = JSONObject().apply {
            put("a", name)
            put("b", account)
            put("c", ifsc)
            put("d", code ?: "")
        }
        val transferToken = Base64.encodeToString(
            tokenJson.toString().toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )
        EventTracker.trackEventFull(
            event,
            null,
            mapOf(
                "transfer_mode" to "bank",
                "error_msg" to (msg ?: ""),
                "transfer_token" to transferToken
            )
        )
        // Only the update-fail event resets storage and calls onComplete. An add failure leaves
        // storage unchanged, and onComplete is not called here.
        val shouldReset = event == "redeem_beneficiary_update_fail"
        if (shouldReset) {
            LogManager.d(TAG, "handleBeneError: update failed, resetting local beneficiary info (server deletes on failure)")
            BeneficiaryStorage.resetBeneficiary()
            onComplete?.invoke()
        }
        val dialogTitle = activity.getString(R.string.invalid_info_title)
        // An unmatched error code falls back to matching the message text
        val codeMessage = if (!code.isNullOrBlank()) {
            val codeLower = code.lowercase()
            // The first substring match in this order wins, on the lowercased code. For example,
            // "BANK_IFSC_INVALID" becomes "bank_ifsc_invalid" and maps to the IFSC format message.
            when {
                codeLower.contains("bank_ifsc_missing") -> activity.getString(R.string.invalid_ifsc_missing)
                codeLower.contains("bank_ifsc_invalid") -> activity.getString(R.string.invalid_ifsc_format)
                codeLower.contains("bank_account_number_missing") -> activity.getString(R.string.invalid_bank_account_missing)
                codeLower.contains("bank_account_number_length_exceeded") -> activity.getString(R.string.invalid_bank_account)
                codeLower.contains("bank_account_number_length_short") -> activity.getString(R.string.invalid_bank_account)
                codeLower.contains("bank_account_number_invalid") -> activity.getString(R.string.invalid_bank_account)
                codeLower.contains("bank_account_number_same_as_source") -> activity.getString(R.string.invalid_bank_account_same_source)
                codeLower.contains("conflict_with_existing_beneficiary") -> activity.getString(R.string.invalid_bank_account_duplicate)
                codeLower.contains("beneficiary_id_already_exists") -> activity.getString(R.string.invalid_bank_account_duplicate)
                codeLower.contains("beneficiary_already_exists") -> activity.getString(R.string.invalid_bank_account_duplicate)
                codeLower.contains("beneficiary_id_length_exceeded") -> activity.getString(R.string.invalid_beneficiary_generic)
                codeLower.contains("beneficiary_id_invalid") -> activity.getString(R.string.invalid_beneficiary_generic)
                codeLower.contains("beneficiary_purpose_invalid") -> activity.getString(R.string.invalid_beneficiary_generic)
                codeLower.contains("vba_beneficiary_not_allowed") -> activity.getString(R.string.invalid_bank_account_virtual)
                codeLower.contains("beneficiary_not_found") -> activity.getString(R.string.invalid_beneficiary_not_found)
                codeLower.contains("beneficiary_name_invalid") -> activity.getString(R.string.invalid_beneficiary_name)
                else -> null
            }
        } else {
            null
        }
        // Used only when the code is null, blank or unmatched. The message is lowercased and
        // checked in order, so "Invalid IFSC for bank_account" maps to the IFSC message because
        // "ifsc" is tested first.
        val dialogMessage = codeMessage ?: when {
            !msg.isNullOrBlank() -> {
                val msgLower = msg.lowercase()
                when {
                    msgLower.contains("ifsc") -> activity.getString(R.string.invalid_ifsc)
                    msgLower.contains("bank_account") || msgLower.contains("bankaccount") -> activity.getString(R.string.invalid_bank_account)
                    msgLower.contains("same as source") -> activity.getString(R.string.invalid_bank_account_same_source)
                    msgLower.contains("already exists") -> activity.getString(R.string.invalid_bank_account_duplicate)
                    msgLower.contains("beneficiary_name") || msgLower.contains("beneficiaryname") -> activity.getString(R.string.invalid_beneficiary_name)
                    msgLower.contains("vpa") -> activity.getString(R.string.invalid_vpa)
                    else -> activity.getString(R.string.invalid_beneficiary_generic)
                }
            }
            else -> activity.getString(R.string.invalid_beneficiary_generic)
        }
        // Not cancelable and with an empty confirm action, so the dialog only closes itself and
        // triggers nothing else.
        GeneralTipDialog(
            activity,
            dialogTitle,
            dialogMessage,
            activity.getString(R.string.redeem_ok),
            cancelable = false,
            onConfirmClick = {}
        ).show()
    }

    /**
     * Reuses the existing instance when there is one; otherwise it builds one with the processing
     * text in white.
     */
    private fun showProgress() {
        if (progressDialog == null) {
            progressDialog = LoadingProgress(activity)
                .setMessage(activity.getString(R.string.processing))
            progressDialog!!.setTextColor(ContextCompat.getColor(activity, R.color.white))
        }
        progressDialog?.show()
    }

    /**
     * Clears the field only when the dialog was showing. A dialog that was not showing is kept and
     * reused by the next showProgress.
     */
    fun dismissProgress() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    /**
     * Shows a message under the invalid-info title in a non-cancelable dialog whose OK button only
     * closes it. It is public, so other callers can use the same style.
     */
    fun showErrorDialog(message: String) {
        val title = activity.getString(R.string.invalid_info_title)
        GeneralTipDialog(
            activity,
            title,
            message,
            confirmText = activity.getString(R.string.redeem_ok),
            cancelable = false,
            onConfirmClick = {}
        ).show()
    }

    companion object {
        private const val TAG = "BeneficiaryHandler"
        /**
         * Anchored IFSC shape of 11 characters: four uppercase letters, the digit zero, then six
         * uppercase letters or digits.
         */
        val IFSC_PATTERN = Regex("^[A-Z]{4}0[A-Z0-9]{6}$")

        /**
         * Builds the failure token: a JSON object with the name under "a", the account under "b",
         * the IFSC under "c" and the code under "d" (empty when null), UTF-8 encoded and Base64
         * encoded with NO_WRAP so the result has no line breaks.
         */
        fun buildTransferToken(name: String, account: String, ifsc: String, code: String?): String {
            val json = JSONObject().apply {
                put("a", name)
                put("b", account)
                put("c", ifsc)
                put("d", code ?: "")
            }
            return Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        }
    }
}
