/*
 * Sends one create-transfer request through the activity's API service and returns its response.
 */
package app.family

import com.dallavik.family.FamilyActivity
import com.dallavik.family.api.CreateTransferRequest
import kotlin.jvm.internal.Ref

class CreateTransferCall(
    private val activity: FamilyActivity,
    private val recipientId: String,
    private val amountRef: Ref.LongRef,
    private val amount: Double,
) {
    /**
     * The reference is read when invoke runs, not at construction, so changes made to it before
     * the call are the ones sent.
     */
    suspend operator fun invoke() =
        FamilyActivity.getApiService(activity).createTransfer(
            CreateTransferRequest(
                recipientId,
                amountRef.element,
                amount,
                "",
            ),
        )
}
