/*
 * Maps a transfer failure's code, error code and message to a TransferErrorKey by matching
 * substrings against ordered code lists. It also logs the failure and hands its raw text to
 * BeneficiaryStorage. buildFailureKey only reads the table, and logTransferFailure takes a key the
 * caller already has without working it out again.
 */
package app.failure

import app.beneficiary.BeneficiaryStorage
import com.android.log.LogManager

/** What a failed, reversed or rejected transfer's error codes mean to the user. */
enum class TransferErrorKey {
    FAILED_BENEFICIARY_NOT_EXIST, FAILED_INVALID_ACCOUNT, FAILED_ACCOUNT_BLOCKED, FAILED_NRE_ACCOUNT,
    FAILED_BANK_DECLINED, FAILED_RETURNED, FAILED_BLACKLISTED, FAILED_ACCOUNT_RESTRICTED,
    FAILED_DEST_LIMIT, FAILED_SYSTEM, FAILED_MANUAL, UNKNOWN
}

object FailureClassifier {
    /**
     * Order matters: the first pair with any matching code wins, so a text holding both
     * bene_invalid and imps_fail gives FAILED_BENEFICIARY_NOT_EXIST.
     */
    private val keys = listOf(
        TransferErrorKey.FAILED_BENEFICIARY_NOT_EXIST to listOf("bene_not_registered", "beneficiary_not_found", "beneficiary_id_invalid", "bene_invalid"),
        TransferErrorKey.FAILED_INVALID_ACCOUNT to listOf("invalid_bene_account_or_ifsc", "invalid_account_fail", "account_does_not_exist",
            "invalid_ifsc_fail", "bank_account_number_invalid", "bank_ifsc_invalid", "invalid_bene_vpa", "vpa_invalid", "beneficiary_name"),
        TransferErrorKey.FAILED_ACCOUNT_BLOCKED to listOf("account_blocked"),
        TransferErrorKey.FAILED_NRE_ACCOUNT to listOf("nre_account"),
        TransferErrorKey.FAILED_BANK_DECLINED to listOf("bank_declined"),
        TransferErrorKey.FAILED_RETURNED to listOf("returned_from_beneficiary"),
        TransferErrorKey.FAILED_BLACKLISTED to listOf("blacklist"),
        TransferErrorKey.FAILED_ACCOUNT_RESTRICTED to listOf("restricted", "invalid_phone_beneficiary"),
        TransferErrorKey.FAILED_DEST_LIMIT to listOf("dest_limit_reached"),
        TransferErrorKey.FAILED_SYSTEM to listOf("imps_fail", "system_error", "insufficient_balance"),
        TransferErrorKey.FAILED_MANUAL to listOf("manual")
    )

    /** The first key whose codes appear (case-insensitively) in the code, error code or message. */
    fun buildFailureKey(code: String?, errCode: String?, message: String?): TransferErrorKey {
        // Nulls are dropped and the rest are joined with spaces and lowercased, so errCode
        // INVALID_IFSC_FAIL matches invalid_ifsc_fail. Three nulls give an empty text and so
        // UNKNOWN.
        val text = listOfNotNull(code, errCode, message).joinToString(" ").lowercase()
        return keys.firstOrNull { (_, codes) -> codes.any { it in text } }?.first ?: TransferErrorKey.UNKNOWN
    }

    /** Logs the failure; true when it invalidated the saved beneficiary, which is then cleared. */
    fun logTransferFailure(key: TransferErrorKey, code: String?, errCode: String?, message: String?): Boolean {
        LogManager.e("FailureClassifier", "transfer failure: key=$key, code=$code, errCode=$errCode, msg=$message")
        // The joined text is passed on as given, not lowercased.
        return BeneficiaryStorage.handleBeneficiaryError(listOfNotNull(code, errCode, message).joinToString(" "))
    }
}
