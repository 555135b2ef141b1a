/*
 * Calls addBeneficiaryAction for the handler's beneficiaryId with the given name, gender and dob
 * inside NetworkResult.safeApiCall.
 */
package app.beneficiary

import com.android.network.NetworkResult
import app.community.addBeneficiaryAction

class ApiCallLambda(private val handler: BeneficiaryHandler, private val name: String, private val gender: String, private val dob: String) {
    suspend fun invoke() = NetworkResult.safeApiCall { addBeneficiaryAction(handler.beneficiaryId, name, gender, dob) }
}
