/*
 * Credits the reference's value back as a positive GROUP_TRANSFER_REFUND entry, the reverse of
 * GroupTransferDebit, then passes the amount to FamilyStore.onSpent if set.
 */
package app.family

import kotlin.jvm.internal.Ref

class GroupTransferRefund(
    private val amountRef: Ref.LongRef,
    private val amount: Double,
) {
    suspend operator fun invoke() {
        FamilyStore.recordEarn(
            "GROUP_TRANSFER_REFUND",
            amountRef.element.toInt(),
            "group_transfer_refund",
            amount
        )
        FamilyStore.onSpent?.invoke(amount)
    }
}
