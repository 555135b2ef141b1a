/*
 * Saves the beneficiary through the owner and only then dismisses the dialog held in the shared
 * reference.
 */
package app.beneficiary

import app.reward3.AddBeneficiaryDialog
import kotlin.jvm.internal.Ref

class CallbackInvokeLambda(private val callbackHolder: Ref.ObjectRef<AddBeneficiaryDialog>, private val owner: BeneficiaryHandler, private val name: String, private val gender: String, private val dob: String) {
    /**
     * The reference is read after the save finishes, so a dialog stored there after this object
     * was built is still dismissed, and a null element is skipped.
     */
    suspend fun invoke() { owner.addOrUpdateBeneficiary(name, gender, dob); callbackHolder.element?.dismiss() }
}
