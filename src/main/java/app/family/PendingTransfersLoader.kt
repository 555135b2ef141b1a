/*
 * Fetches the pending transfer list through the API service obtained for the activity, and returns
 * the response unchanged. Any exception from the call goes to the caller.
 */
package app.family

import com.dallavik.family.FamilyActivity
import com.dallavik.family.api.FamilyApiResponse
import com.dallavik.family.api.TransferListData

/**
 * Pending transfers loader.
 */
class PendingTransfersLoader(
    @JvmField val activity: FamilyActivity,
) {
    suspend fun load(): FamilyApiResponse<TransferListData> {
        val service = FamilyActivity.getApiService(activity)
        return service.getPendingTransfers()
    }
}
