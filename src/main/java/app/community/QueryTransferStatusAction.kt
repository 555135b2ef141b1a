/*
 * Queries a transfer's status by id, adding the redeem gaid and user id, and returns the API
 * response as is; exceptions reach the caller.
 */
package app.community

import com.android.ad.AdManager
import com.hs.steps.api.ApiServiceProvider
import user.session.UserManager

/**
 * Community —— 查询转账状态的动作。
 *
 * 带上 gaid 与 [UserManager.getUserId()] 调用 `ApiService.queryTransferStatus`。
 * 查询失败时的处理由调用方负责。
 */
class QueryTransferStatusAction(private val transferId: String) {

    suspend operator fun invoke() =
        ApiServiceProvider.getApiService().queryTransferStatus(
            false,
            transferId,
            AdManager.getGaidForRedeem(),
            UserManager.getUserId()
        )
}
