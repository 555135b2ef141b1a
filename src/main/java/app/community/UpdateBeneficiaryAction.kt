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
    private val name: String,
    private val phone: String,
    private val account: String,
    private val bankCode: String
) {

    /**
     * Only the four constructor fields vary. Gaid and user id come from shared state at call time,
     * and failures reach the caller.
     */
    suspend operator fun invoke() =
        ApiServiceProvider.getApiService().updateBeneficiary(
            UpdateBeneficiaryRequest(
                false,
                name,
                phone,
                account,
                bankCode,
                "",
                AdManager.getGaidForRedeem(),
                UserManager.getUserId()
            )
        )
}
