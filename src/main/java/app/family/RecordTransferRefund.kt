/*
 * Credits a transfer's amount as a refund earning, adds its id to the refunded ids in preferences,
 * then passes value to onSpent.
 */
package app.family

import androidx.core.content.edit
import com.dallavik.family.api.TransferItem

suspend fun RecordTransferRefund(transfer: TransferItem, value: Double) {
    FamilyStore.recordEarn(
        "GROUP_TRANSFER_REFUND",
        transfer.amount.toInt(),
        "group_transfer_refund",
        value
    )
    // Marca el transferId como ya reembolsado.
    val transferId = transfer.transferId
    val prefs = FamilyStore.prefs
    val existing = prefs.getString("refunded_transfer_ids", "") ?: ""
    // Blank pieces, such as the one from an empty preference, are dropped, and the set keeps each
    // id only once.
    val ids = existing.split(",").filter { it.isNotBlank() }.toMutableSet()
    ids.add(transferId)
    prefs.edit { putString("refunded_transfer_ids", ids.joinToString(",")) }
    FamilyStore.onSpent?.invoke(value)
}
