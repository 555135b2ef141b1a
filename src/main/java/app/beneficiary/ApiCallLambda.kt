package app.beneficiary

import com.android.network.NetworkResult
import app.community.AddBeneficiaryAction

class ApiCallLambda(private val handler: BeneficiaryHandler, private val name: String, private val gender: String, private val dob: String) {
    /**
     * beneficiaryId is read when invoke runs, not when this object is constructed.
     */
    suspend fun invoke() = NetworkResult.safeApiCall(AddBeneficiaryAction(handler.beneficiaryId, name, gender, dob))
}
