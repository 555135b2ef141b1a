/*
 * Runs UpdateBeneficiaryAction for the handler's beneficiaryId with the given name, gender and dob
 * inside NetworkResult.safeApiCall.
 */
package app.beneficiary

import com.android.network.NetworkResult
import app.community.UpdateBeneficiaryAction

class AltApiCallLambda(private val handler: BeneficiaryHandler, private val name: String, private val gender: String, private val dob: String) {
    /**
     * The action is constructed and then called through its invoke operator, reading beneficiaryId
     * only when the call runs.
     */
    suspend fun invoke() = NetworkResult.safeApiCall { UpdateBeneficiaryAction(handler.beneficiaryId, name, gender, dob)() }
}
