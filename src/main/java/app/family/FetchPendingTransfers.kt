/*
 * Asks the family API service for sent transfers with PENDING status.
 */
package app.family

import com.dallavik.family.FamilyActivity

suspend fun FetchPendingTransfers(activity: FamilyActivity) = FamilyActivity.getApiService(activity).getSentTransfers("PENDING")
