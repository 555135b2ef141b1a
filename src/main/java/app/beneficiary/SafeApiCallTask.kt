/*
 * Asks for the status of one transfer by request id and returns the outcome as a NetworkResult
 * through safeApiCall.
 */
package app.beneficiary

import app.community.QueryTransferStatusAction
import com.android.network.NetworkResult
import com.hs.steps.model.TransferResponse

class SafeApiCallTask(
    private val requestId: String
) {
    suspend fun run(): NetworkResult<TransferResponse> {
        return NetworkResult.safeApiCall {
            QueryTransferStatusAction(requestId)()
        }
    }
}
