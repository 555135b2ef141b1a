/*
 * Sends coins as a family transfer. It takes any pending penalty first, debits the value locally,
 * and then creates the transfer on the server. The value passed as timestamp sits in a Ref.LongRef
 * that GroupTransferDebit, CreateTransferCall and GroupTransferRefund all read, so the penalty
 * reduction reaches each of them. A server success saves the transfer. A server rejection refunds
 * the debit. A network failure starts a re-sync once.
 */
package app.family

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import com.android.network.NetworkResult
import com.dallavik.family.FamilyActivity
import com.dallavik.family.R
import com.dallavik.family.api.TransferCreatedData
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SendTransferTask(
    private val timestamp: Long,
    private val activity: FamilyActivity,
) {
    suspend operator fun invoke() {
        val amountRef = Ref.LongRef()
        amountRef.element = timestamp
        val prefs = FamilyStore.prefs
        // A pending data-clear penalty of 500 coins is taken before the transfer.
        if (prefs.getBoolean("pending_data_clear_penalty", false)) {
            // Below 500 the penalty cannot be taken, so the send stops and the button is restored.
            // The flag stays set for a later attempt.
            if (amountRef.element < 500) {
                activity.setSendEnabled(true)
                activity.binding.btnSync.text = activity.getString(R.string.family_send_coins)
                return
            }
            // Clearing the flag before recording the -500 entry takes the penalty only once. For
            // example, 1200 leaves 700 to send, while exactly 500 leaves 0 and ends the task after
            // the balance is refreshed.
            prefs.edit().putBoolean("pending_data_clear_penalty", false).apply()
            FamilyStore.recordEarn("FAMILY_JOIN", -500, "family_join", 0.0)
            val adjusted = amountRef.element - 500
            amountRef.element = adjusted
            if (adjusted <= 0L) {
                activity.updateBalanceDisplay()
                activity.setSendEnabled(true)
                activity.binding.btnSync.text = activity.getString(R.string.family_send_coins)
                return
            }
        }
        // Each attempt sends a fresh random UUID as the recipient id.
        val recipientId = UUID.randomUUID().toString()
        val groupLookup = FamilyStore.onJoinAction
        // The amount is FamilyStore.onJoinAction applied to the remaining value, or 0.0 when no
        // callback is set.
        val amount = groupLookup?.invoke(amountRef.element) ?: 0.0
        // NonCancellable lets the local debit finish even if the calling coroutine is cancelled.
        withContext(NonCancellable) {
            val debit = GroupTransferDebit(amountRef, amount)
            debit()
        }
        // The in-flight value and amount stay on the activity while the request runs. Both
        // server-response paths reset them to zero.
        activity.lastUpdateMillis = amountRef.element
        activity.conversionRate = amount
        activity.updateBalanceDisplay()
        when (val result = NetworkResult.safeApiCall {
            val activity2 = activity
            CreateTransferCall(activity2, recipientId, amountRef, amount)()
        }) {
            is NetworkResult.Success -> {
                val base = result.data
                // Success needs both isSuccess and a non-null data payload; anything else is
                // handled as a rejection.
                if (base.isSuccess && base.data != null) {
                    val transferId = (base.data as TransferCreatedData).transferId
                    withContext(NonCancellable) {
                        SaveTransferValue(transferId, amount)()
                    }
                    activity.lastUpdateMillis = 0L
                    activity.conversionRate = 0.0
                    // has_pending_transfer records the waiting transfer, and the send button is
                    // disabled and relabelled for it.
                    prefs.edit().putBoolean("has_pending_transfer", true).apply()
                    Toast.makeText(activity, R.string.family_transfer_sent, Toast.LENGTH_SHORT)
                        .show()
                    EventTracker.trackSimpleEvent("family_transfer_created")
                    activity.setSendEnabled(false)
                    activity.binding.btnSync.text =
                        activity.getString(R.string.family_pending_transfers)
                    return
                }
                activity.lastUpdateMillis = 0L
                activity.conversionRate = 0.0
                // The refund credits back the same value that was debited, again under
                // NonCancellable.
                withContext(NonCancellable) {
                    GroupTransferRefund(amountRef, amount)()
                }
                activity.updateBalanceDisplay()
                // Codes 1040, 1041 and 1043 to 1046 map to fixed strings. Other codes show the
                // server message, or the network error text when that message is empty.
                val error = when (base.code) {
                    1040 -> activity.getString(R.string.family_network_error)
                    1041 -> activity.getString(R.string.family_transfer_amount_invalid)
                    1043 -> activity.getString(R.string.family_transfer_not_in_group)
                    1044 -> activity.getString(R.string.family_transfer_owner_cannot_send)
                    1045 -> activity.getString(R.string.family_transfer_group_not_found)
                    1046 -> activity.getString(R.string.family_transfer_insufficient_balance)
                    else -> base.message.ifEmpty { activity.getString(R.string.family_network_error) }
                }
                activity.setSendEnabled(true)
                activity.binding.btnSync.text = activity.getString(R.string.family_send_coins)
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
            }

            is NetworkResult.Error -> {
                // No response arrived here, so the debit and the activity's in-flight values are
                // left as they are.
                Toast.makeText(
                    activity,
                    R.string.family_network_error,
                    Toast.LENGTH_SHORT
                ).show()
                // The flag is set before launching, so repeated errors start the re-sync only once.
                if (!activity.pendingTransferFetched) {
                    activity.pendingTransferFetched = true
                    activity.lifecycleScope.launch {
                        TransferSyncJob(activity)
                    }
                }
            }

            is NetworkResult.Loading -> Unit
        }
    }
}
