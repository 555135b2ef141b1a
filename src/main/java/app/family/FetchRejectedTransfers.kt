/*
 * Asks the family API service for sent transfers with REJECTED status.
 */
package app.family

import com.dallavik.family.FamilyActivity

suspend fun FetchRejectedTransfers(activity: FamilyActivity) = FamilyActivity.getApiService(activity).getSentTransfers("REJECTED")
