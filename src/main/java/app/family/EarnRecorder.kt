/*
 * Records an earn for one group transfer: it reports the earn through FamilyStore.recordEarn, adds
 * the transfer id to the stored earned list, and then notifies the onEarned listener.
 */
package app.family

import com.dallavik.family.api.TransferItem

class EarnRecorder(
    @JvmField val transferItem: TransferItem,
    @JvmField val amount: Double,
) {

    /** Earn handler: records the earn and marks the transfer as earned */
    fun record(): Unit? {
        // This local shadows the field: it is the transfer's own amount truncated to Int, while
        // this.amount is the Double passed alongside it.
        val amount = transferItem.amount.toInt()
        FamilyStore.recordEarn("GROUP_TRANSFER", amount, "group_transfer", this.amount)
        val batch = this.transferItem.transferId
        // The comma-joined list is read as a set, so an id already present is stored once, and an
        // empty value gives an empty set.
        val trackId = FamilyStore.prefs.getString("earned_transfer_ids", "")
            ?.split(",")?.filter { it.isNotBlank() }?.toMutableSet() ?: mutableSetOf()
        trackId.add(batch)
        FamilyStore.prefs.edit()
            .putString("earned_transfer_ids", trackId.joinToString(","))
            .apply()
        // If no listener is set, the method returns null rather than Unit, and the earn is already
        // saved.
        val onEarned = FamilyStore.onEarned ?: return null
        onEarned.invoke(this.amount)
        return Unit
    }
}
