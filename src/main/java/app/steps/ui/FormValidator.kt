/*
 * Acts as one three-argument callback whose kind picks the behaviour. Kinds 0 and 1 receive name,
 * account and IFSC strings, check them in a fixed order, report only the first failure, and
 * otherwise start the beneficiary submission in a lifecycle scope. The remaining kind runs target
 * on extra and passes any failure to the coroutine context's exception handler.
 */
package app.steps.ui

import androidx.lifecycle.lifecycleScope
import app.beneficiary.BeneficiaryHandler
import app.beneficiary.CallbackInvokeLambda
import app.reward3.AddBeneficiaryDialog
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.RedeemActivity
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Shared three-argument callback: kinds 0 and 1 validate the beneficiary form
 * (name, account, IFSC) before submitting; any other kind forwards an undelivered element.
 */
class FormValidator(
    val kind: Int,
    val target: Any,
    val extra: Any,
) : (Any?, Any?, Any?) -> Any? {
    @OptIn(InternalCoroutinesApi::class)
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (kind) {
            0 -> {
                val name = first as String
                val account = second as String
                val ifsc = third as String
                val redeemActivity = target as RedeemActivity
                // Kind 0 checks only for blank fields. If the name is "  " and the account is also
                // empty, only the name-required toast is shown.
                when {
                    name.isBlank() -> redeemActivity.showToast(redeemActivity.getString(R.string.beneficiary_name_required))
                    account.isBlank() -> redeemActivity.showToast(redeemActivity.getString(R.string.account_number_required))
                    ifsc.isBlank() -> redeemActivity.showToast(redeemActivity.getString(R.string.ifsc_required))
                    // The submission is the beneficiary handler's, as in kind 1.
                    else -> redeemActivity.lifecycleScope.launch { CallbackInvokeLambda(extra as Ref.ObjectRef<AddBeneficiaryDialog>, redeemActivity.cashoutHelper, name, account, ifsc).invoke() }
                }
                // Both validating kinds return false, whether validation failed or a submission
                // was started.
                return false
            }
            1 -> {
                val name = first as String
                val account = second as String
                val ifsc = third as String
                val beneficiaryHandler = target as BeneficiaryHandler
                when {
                    name.isBlank() -> beneficiaryHandler.showErrorDialog(beneficiaryHandler.activity.getString(R.string.beneficiary_name_required))
                    account.isBlank() -> beneficiaryHandler.showErrorDialog(beneficiaryHandler.activity.getString(R.string.account_number_required))
                    // Kind 1 adds a length check after the blank check. An account of "123" passes
                    // the blank test but fails here.
                    account.length < 4 -> beneficiaryHandler.showErrorDialog(beneficiaryHandler.activity.getString(R.string.invalid_bank_account_too_short))
                    ifsc.isBlank() -> beneficiaryHandler.showErrorDialog(beneficiaryHandler.activity.getString(R.string.ifsc_required))
                    // Regex.matches must match the whole string, so an IFSC with extra trailing
                    // characters is rejected.
                    !BeneficiaryHandler.IFSC_PATTERN.matches(ifsc) -> beneficiaryHandler.showErrorDialog(beneficiaryHandler.activity.getString(R.string.invalid_ifsc_format))
                    else -> beneficiaryHandler.activity.lifecycleScope.launch { CallbackInvokeLambda(extra as Ref.ObjectRef<AddBeneficiaryDialog>, beneficiaryHandler, name, account, ifsc).invoke() }
                }
                return false
            }
            else -> {
                val error = first as Throwable
                // The arguments must be a Throwable first and a CoroutineContext third, or these
                // casts throw. The second argument is not read.
                val context = third as CoroutineContext
                // A channel's undelivered-element callback: target gets the element extra, and what
                // it throws goes to the context's exception handler.
                try { (target as (Any?) -> Unit)(extra) } catch (e: Throwable) { handleCoroutineException(context, e) }
                return Unit
            }
        }
    }
}
