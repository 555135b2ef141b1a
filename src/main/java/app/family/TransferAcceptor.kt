/*
 * Accepts one transfer: it builds an action request from the item's transferId and sends it
 * through the activity's API service. The raw response is returned, and any exception from the
 * call goes to the caller.
 */
package app.family

import com.dallavik.family.FamilyActivity
import com.dallavik.family.api.FamilyApiResponse
import com.dallavik.family.api.TransferActionData
import com.dallavik.family.api.TransferActionRequest
import com.dallavik.family.api.TransferItem

/**
 * Transfer accept — uses [transferItem].transferId for the API call.
 */
class TransferAcceptor(
    @JvmField val activity: FamilyActivity,
    @JvmField val transferItem: TransferItem,
) {
    suspend fun accept(): FamilyApiResponse<TransferActionData> {
        val batchId = transferItem.transferId
        val service = FamilyActivity.getApiService(activity)
        val req = TransferActionRequest(batchId)
        return service.acceptTransfer(req)
    }
}
