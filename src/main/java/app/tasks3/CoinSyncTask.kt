package app.tasks3

import com.android.core.family.FamilySupport

/**
 * Syncs all coins via FamilySupport.
 */
internal suspend fun coinSyncTask() {
    // Nothing is caught here, so any exception from syncAllCoins() reaches the caller.
    FamilySupport.syncAllCoins()
}
