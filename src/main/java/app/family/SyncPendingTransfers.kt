/*
 * Loads pending transfers and tries to accept each one whose id is not already in
 * earned_transfer_ids. Every accepted transfer is recorded as an earning, and its amount is added
 * to a running total. That total drives the optional success toast and the balance refresh. The
 * load call and each accept call go through NetworkResult.safeApiCall, and any non-Success result
 * is treated as a failure. When showToast is true, a failed load shows a network-error toast,
 * while a failed accept just skips that transfer. The finally block resets
 * activity.pendingFetchStarted on every exit path, including the early return.
 */
package app.family

import android.widget.Toast
import app.analytics.EventTracker
import com.android.network.NetworkResult
import com.dallavik.family.FamilyActivity
import com.dallavik.family.R
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

@Suppress("ReturnCount", "CyclomaticComplexMethod", "NestedBlockDepth")
suspend fun SyncPendingTransfers(showToast: Boolean, activity: FamilyActivity) {
    try {
        when (val result = NetworkResult.safeApiCall { PendingTransfersLoader(activity).load() }) {
            is NetworkResult.Success -> {
                if (result.data.isSuccess) {
                    val transfers = result.data.data?.transfers ?: emptyList()
                    if (transfers.isEmpty()) {
                        if (showToast) Toast.makeText(activity, R.string.family_no_pending_transfers, Toast.LENGTH_SHORT).show()
                        return
                    }
                    var totalAccepted = 0
                    for (transfer in transfers) {
                        // Transfers ya acreditados se saltan
                        val earnedIds = FamilyStore.prefs.getString("earned_transfer_ids", "") ?: ""
                        // The id must match a whole comma-separated entry, not a substring. The
                        // preference is reread on each iteration, so changes made during the loop
                        // are seen.
                        if (transfer.transferId in earnedIds.split(",")) continue
                        when (val acceptResult = NetworkResult.safeApiCall { TransferAcceptor(activity, transfer).accept() }) {
                            is NetworkResult.Success -> {
                                if (acceptResult.data.isSuccess) {
                                    val acceptValue = acceptResult.data.data?.value ?: 0.0
                                    // Uses the value returned by accept if it is positive, else
                                    // the transfer's own value if positive, else 0.0. For example,
                                    // accept 0.0 with transfer 2.5 gives 2.5.
                                    val realValue = if (acceptValue > 0.0) acceptValue else (transfer.value.takeIf { it > 0.0 } ?: 0.0)
                                    // NonCancellable lets recording finish even if the coroutine
                                    // is cancelled after the server has accepted.
                                    withContext(NonCancellable) { EarnRecorder(transfer, realValue).record() }
                                    // The amount is truncated to Int before it is summed into the
                                    // count shown in the toast.
                                    totalAccepted += transfer.amount.toInt()
                                    EventTracker.trackSimpleEvent("family_transfer_accepted")
                                }
                            }
                            else -> { }
                        }
                    }
                    if (showToast && totalAccepted > 0) {
                        Toast.makeText(activity, activity.getString(R.string.family_sync_success, totalAccepted), Toast.LENGTH_SHORT).show()
                    }
                    // The balance is refreshed whenever something was accepted, even when no toast
                    // is shown.
                    if (totalAccepted > 0) {
                        activity.updateBalanceDisplay()
                    }
                } else if (showToast) {
                    Toast.makeText(activity, R.string.family_network_error, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                if (showToast) Toast.makeText(activity, R.string.family_network_error, Toast.LENGTH_SHORT).show()
            }
        }
    } finally {
        activity.pendingFetchStarted = false
    }
}
