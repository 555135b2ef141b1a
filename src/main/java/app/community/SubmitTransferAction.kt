/*
 * Builds a transfer request from the constructor fields and sends it, returning the server's
 * TransferResponse.
 */
package app.community

import com.android.ad.AdManager
import com.hs.steps.model.TransferRequest
import com.hs.steps.model.TransferResponse
import com.hs.steps.api.ApiServiceProvider
import user.session.UserManager

/**
 * Community —— 提交转账单据的动作。
 *
 * 把收集到的字段连同 gaid 与 [UserManager.getUserId()] 组装成 [TransferRequest]
 * 透传给后端。
 */
class SubmitTransferAction(
    private val fromUser: String,
    private val toUser: String,
    private val remark: String,
    private val currency: String,
    private val amountInt: Int,
    private val feeInt: Int,
    private val rate: Double,
    private val note: String
) {

    suspend operator fun invoke(): TransferResponse {
        // Arguments are positional, so their order must match TransferRequest's constructor; the
        // leading false and the trailing gaid and user id are added here, not supplied by callers.
        val request = TransferRequest(
            false,
            fromUser,
            toUser,
            remark,
            currency,
            amountInt,
            feeInt,
            rate,
            note,
            AdManager.getGaidForRedeem(),
            UserManager.getUserId()
        )
        // The caller interprets the response and handles any thrown failure.
        return ApiServiceProvider.getApiService().transfer(request)
    }
}
