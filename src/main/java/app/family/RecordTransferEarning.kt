/*
 * Books a transfer as a group-transfer spend of its negated amount, marks its id spent, then
 * invokes avatarSelector.
 */
package app.family

import com.dallavik.family.api.TransferItem

suspend fun RecordTransferEarning(transfer: TransferItem, value: Double) {
    val recordSpend = FamilyStore.recordSpend
    recordSpend("GROUP_TRANSFER", -transfer.amount.toInt(), "group_transfer", value)
    FamilyStore.markTransferSpent(transfer.transferId)
    FamilyStore.avatarSelector?.invoke()
}
