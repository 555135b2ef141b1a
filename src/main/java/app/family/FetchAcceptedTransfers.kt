/*
 * Asks the family API service for sent transfers with ACCEPTED status.
 */
package app.family

import com.dallavik.family.FamilyActivity

suspend fun FetchAcceptedTransfers(activity: FamilyActivity) = FamilyActivity.getApiService(activity).getSentTransfers("ACCEPTED")
