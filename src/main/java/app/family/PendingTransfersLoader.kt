package app.family

import com.dallavik.family.FamilyActivity

/**
 * Pending transfers loader.
 */
class PendingTransfersLoader(
    @JvmField val activity: FamilyActivity,
) {
    /**
     * The service is looked up from the activity on each call.
     */
    suspend fun load(): Any? {
        val service = FamilyActivity.getApiService(activity)
        return service.getPendingTransfers()
    }
}
