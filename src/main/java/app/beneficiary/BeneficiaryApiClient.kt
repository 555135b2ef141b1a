package app.beneficiary

import app.community.UpdateBeneficiaryAction
import app.community.addBeneficiaryAction
import com.android.network.NetworkResult

/** The beneficiary calls of the app's server, as NetworkResults. The server takes no bank name or purpose. */
object BeneficiaryApiClient {
    suspend fun addBeneficiary(beneId: String, bankAccountNumber: String, bankIfsc: String, beneficiaryName: String,
                               bankBankName: String?, beneficiaryPurpose: String) =
        NetworkResult.safeApiCall { addBeneficiaryAction(beneId, beneficiaryName, bankAccountNumber, bankIfsc) }

    suspend fun updateBeneficiary(beneId: String, bankAccountNumber: String, bankIfsc: String, beneficiaryName: String,
                                  bankBankName: String?, beneficiaryPurpose: String) =
        NetworkResult.safeApiCall { UpdateBeneficiaryAction(beneId, beneficiaryName, bankAccountNumber, bankIfsc)() }
}
