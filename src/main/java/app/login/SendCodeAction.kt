/*
 * Requests a password-reset verification code for the email and updates the activity. A
 * server-side failure or an Error result re-enables the get-code button and shows the message. A
 * success leaves the button alone, cancels any running countdown and starts a new
 * ButtonCountdownTimer for the reported cooldown.
 */
package app.login

import app.analytics.EventTracker
import app.steps.ui.ButtonCountdownTimer
import com.android.network.NetworkResult
import com.dallavik.login.EmailLoginActivity
import com.dallavik.login.EmailSendCodeRequest
import com.dallavik.login.R

internal suspend fun sendCodeAction(
    email: String,
    activity: EmailLoginActivity,
) {
    when (val result = NetworkResult.safeApiCall {
        EmailLoginStore.getApi().sendEmailCode(EmailSendCodeRequest(email, "reset_password"))
    }) {
        is NetworkResult.Success -> {
            if (!result.data.isSuccess()) {
                EventTracker.trackErrorEvent("email_reset_send_code_fail", result.data.msg ?: "unknown")
                activity.binding.btnResetGetCode.isEnabled = true
                activity.showMessage(result.data.msg?.ifEmpty { null } ?: activity.getString(R.string.network_error), isError = true)
                return
            }
            val resp = result.data.data
            // Missing response data or a missing cooldown defaults to 60 seconds. For example, a
            // cooldown of 30 gives a 30000 ms timer.
            val cooldown = resp?.cooldown ?: 60
            // Cancelling the previous timer keeps two countdowns from driving the same button.
            activity.countDownTimer?.cancel()
            activity.countDownTimer = ButtonCountdownTimer(
                activity,
                cooldown * 1000L,
            ).start()
        }

        is NetworkResult.Error -> {
            EventTracker.trackErrorEvent("email_reset_send_code_fail", result.message)
            activity.binding.btnResetGetCode.isEnabled = true
            activity.showMessage(result.message, isError = true)
        }

        else -> activity.binding.btnResetGetCode.isEnabled = true
    }
}
