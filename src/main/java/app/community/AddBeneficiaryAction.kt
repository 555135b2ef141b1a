package app.community

import com.android.ad.AdManager

/**
 * 添加收款方式
 */
suspend fun addBeneficiaryAction(
    beneId: String,
    beneficiaryName: String,
    bankAccountNumber: String,
    bankIfsc: String
): Any? {
    val gaid = AdManager.getGaidForRedeem()
    // Returns the raw response unchecked, so callers must inspect success; the request also
    // carries the gaid and the user id.
    return com.hs.steps.api.ApiServiceProvider.getApiService().addBeneficiary(
        com.hs.steps.model.AddBeneficiaryRequest(
            isSandbox = false,
            beneId = beneId,
            beneficiaryName = beneficiaryName,
            bankAccountNumber = bankAccountNumber,
            bankIfsc = bankIfsc,
            gaid = gaid,
            userId = user.session.UserManager.getUserId()
        )
    )
}
