/*
 * Records a GROUP_TRANSFER debit of the reference's value, negated, through
 * FamilyStore.groupLoader when one is set or FamilyStore.recordEarn otherwise, then calls
 * FamilyStore.avatarSelector if present.
 */
package app.family

import kotlin.jvm.internal.Ref

class GroupTransferDebit(
    private val amountRef: Ref.LongRef,
    private val amount: Double,
) {
    suspend operator fun invoke() {
        val loader = FamilyStore.groupLoader
        // Without a suspending loader the debit is recorded directly.
        if (loader == null) {
            FamilyStore.recordEarn(
                "GROUP_TRANSFER",
                -amountRef.element.toInt(),
                "group_transfer",
                amount
            )
        } else {
            loader("GROUP_TRANSFER", -amountRef.element.toInt(), "group_transfer", amount)
        }
        FamilyStore.avatarSelector?.invoke()
    }
}
