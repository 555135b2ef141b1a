/*
 * Tells the server that this device finished the invite flow, using the device id from StepUtils,
 * and records the outcome.
 */
package app.steps.ui

import androidx.core.content.edit
import app.analytics.EventTracker
import app.beneficiary.InviteRewards
import app.steps2.StepUtils
import com.android.network.NetworkResult
import com.hs.steps.api.ApiServiceProvider

/** Reports to server that user completed the invite flow (suspend). */
class InviteCompleteReporter {
    suspend fun report() {
        val deviceId = StepUtils.getInstance().getDeviceId()
        val result = NetworkResult.safeApiCall { ApiServiceProvider.beneficiaryService.value.completeInvite(deviceId) }
        // On success, the invite_complete_reported flag is stored in InviteRewards' preferences
        // and an event is logged. An Error logs its message, or "unknown" when the message is
        // null. Any other result is ignored.
        if (result.isSuccess) {
            val prefs = InviteRewards.sp
            prefs.edit { putBoolean("invite_complete_reported", true) }
            EventTracker.trackSimpleEvent("invite_complete")
        } else if (result is NetworkResult.Error) {
            var msg = result.message
            EventTracker.trackErrorEvent("invite_complete_fail", msg ?: "unknown")
        }
    }
}
