/*
 * Submits updated beneficiary bank details and returns the API response unchanged, leaving
 * failures to the caller.
 */
package app.community

import com.android.ad.AdManager
import com.hs.steps.model.UpdateBeneficiaryRequest
import com.hs.steps.api.ApiServiceProvider
import user.session.UserManager

/**
 * Community —— 更新收款人信息的动作。
 *
 * 把四个字段连同 gaid 与 [UserManager.getUserId()] 组装成
 * [UpdateBeneficiaryRequest] 提交给后端。
 */
class UpdateBeneficiaryAction(
    private val beneId: String,
    private val beneficiaryName: String,
    private val bankAccountNumber: String,
    private val bankIfsc: String
) {

    suspend operator fun invoke() =
        ApiServiceProvider.getApiService().updateBeneficiary(
            UpdateBeneficiaryRequest(
                false,
                beneId,
                beneficiaryName,
                bankAccountNumber,
                bankIfsc,
                "",
                AdManager.getGaidForRedeem(),
                UserManager.getUserId()
            )
        )
}
