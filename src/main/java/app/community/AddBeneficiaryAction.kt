package app.community

import com.android.ad.AdManager

/**
 * 添加收款方式
 */
suspend fun addBeneficiaryAction(
    beneficiaryName: String,
    phone: String,
    accountNumber: String,
    bankCode: String
): Any? {
    val gaid = AdManager.getGaidForRedeem()
    // Returns the raw response unchecked, so callers must inspect success; sub1 carries gaid and
    // sub2 the user id.
    return com.hs.steps.api.ApiServiceProvider.getApiService().addBeneficiary(
        com.hs.steps.model.AddBeneficiaryRequest(
            isCash = false,
            beneficiaryName = beneficiaryName,
            phone = phone,
            accountNumber = accountNumber,
            bankCode = bankCode,
            currency = "",
            sub1 = gaid,
            sub2 = user.session.UserManager.getUserId()
        )
    )
}
