/*
 * Records a refund amount as a group-transfer refund earning, then passes value to onSpent.
 */
package app.family

suspend fun RecordRefundAmount(refundAmount: Long, value: Double) {
    FamilyStore.recordEarn("GROUP_TRANSFER_REFUND", refundAmount.toInt(), "group_transfer_refund", value)
    FamilyStore.onSpent?.invoke(value)
}
