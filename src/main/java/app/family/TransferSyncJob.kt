package app.family

import androidx.core.content.edit
import com.android.log.LogManager
import com.android.network.NetworkResult
import com.dallavik.family.FamilyActivity
import com.dallavik.family.R
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Syncs sent transfers with the backend:
 * 1. Books SPEND for accepted transfers not yet marked as spent
 * 2. Books REFUND for rejected transfers not yet marked as refunded
 * 3. Unless transfers are still pending, settles the saved reserve
 *    and clears the pending flag
 */
internal suspend fun TransferSyncJob(activity: FamilyActivity) {
    try {
        // 1. Fetch accepted transfers → SPEND
        val acceptedResult = NetworkResult.safeApiCall { activity.apiService.getSentTransfers("ACCEPTED") }
        if (acceptedResult is NetworkResult.Success && acceptedResult.data.isSuccess) {
            // A null transfer list returns from the whole job, so refunds and reserve settlement
            // wait for a later run; the finally block still runs.
            val accepted = acceptedResult.data.data?.transfers ?: return
            for (t in accepted) {
                // Re-read for every transfer rather than once before the loop. A missing key
                // splits into one empty entry.
                val spentIds = (FamilyStore.prefs.getString("spent_transfer_ids", "") ?: "").split(",")
                if (t.transferId in spentIds) continue
                // No local record: mark as spent without booking
                if (FamilyStore.getTransferValue(t.transferId) == null) {
                    FamilyStore.markTransferSpent(t.transferId)
                    LogManager.d("FamilyActivity", "Transfer skipped (no local record, pre-clear): ${t.transferId}")
                    continue
                }

                val adValue = FamilyStore.getTransferValue(t.transferId) ?: 0.0
                // NonCancellable keeps a cancelled caller from interrupting a booking once it has
                // started.
                withContext(NonCancellable) { RecordTransferEarning(t, adValue) }
                LogManager.d("FamilyActivity", "Transfer SPEND booked: ${t.transferId}, amount=${t.amount}")
                activity.updateBalanceDisplay()
            }
        }

        // 2. Fetch rejected transfers → REFUND
        val rejectedResult = NetworkResult.safeApiCall { activity.apiService.getSentTransfers("REJECTED") }
        if (rejectedResult is NetworkResult.Success && rejectedResult.data.isSuccess) {
            val rejected = rejectedResult.data.data?.transfers ?: emptyList()
            for (t in rejected) {
                val refundedIds = (FamilyStore.prefs.getString("refunded_transfer_ids", "") ?: "").split(",")
                if (t.transferId in refundedIds) continue

                // The stored value wins. Otherwise the server value is used if it is positive,
                // else 0.0, so a negative value is never booked.
                val adValue = FamilyStore.getTransferValue(t.transferId)
                    ?: if (t.value > 0.0) t.value else 0.0
                withContext(NonCancellable) { RecordTransferRefund(t, adValue) }
                LogManager.d("FamilyActivity", "Transfer REFUND booked: ${t.transferId}, amount=${t.amount}, adValue=$adValue")
                activity.updateBalanceDisplay()
            }
        }

        // 3. Stop while transfers are still pending; otherwise settle the saved reserve
        val pendingResult = NetworkResult.safeApiCall { activity.apiService.getSentTransfers("PENDING") }
        // A failed fetch or a non-empty list stops here. Only a successful response with no
        // pending transfers settles the reserve.
        if (pendingResult !is NetworkResult.Success || !pendingResult.data.isSuccess ||
            !pendingResult.data.data?.transfers.isNullOrEmpty()
        ) {
            return
        }
        val savedAmount = activity.lastUpdateMillis
        val savedRate = activity.conversionRate
        if (savedAmount > 0) {
            // Both fields are zeroed before booking, so a later run sees 0 and does not settle the
            // same amount again.
            activity.lastUpdateMillis = 0
            activity.conversionRate = 0.0
            withContext(NonCancellable) { RecordRefundAmount(savedAmount, savedRate) }
            activity.updateBalanceDisplay()
        }

        // 4. Clear pending flag
        FamilyStore.prefs.edit { putBoolean("has_pending_transfer", false) }
        // Re-enable the send button with its default text
        activity.setSendEnabled(true)
        activity.binding.btnSync.setText(activity.getString(R.string.family_send_coins))
    } finally {
        // Reset on every exit, including early returns and exceptions.
        activity.pendingTransferFetched = false
    }
}
