/*
 * Runs the password-reset request and shows its outcome in the activity. The submit button is
 * re-enabled however the call ends. A success is tracked, announced and followed by a return to
 * the login step. A failure is tracked and shown as an error.
 */
package app.login

import app.analytics.EventTracker
import com.android.network.NetworkResult
import com.dallavik.login.EmailLoginActivity
import com.dallavik.login.R
import com.dallavik.login.ResetPasswordRequest

internal suspend fun resetPasswordAction(
    email: String,
    code: String,
    newPassword: String,
    activity: EmailLoginActivity,
) {
    when (val result = NetworkResult.safeApiCall { EmailLoginStore.getApi().resetPassword(ResetPasswordRequest(email, code, newPassword)) }) {
        is NetworkResult.Success -> {
            activity.binding.btnResetSubmit.isEnabled = true
            val data = result.data
            if (data.isSuccess()) {
                EventTracker.trackSimpleEvent("email_reset_pwd_success")
                activity.showMessage(activity.getString(R.string.reset_password_success), isError = false)
                // The switch runs 1500 ms later on the root view's message queue, so the success
                // message is on screen first.
                activity.binding.root.postDelayed({ activity.showLoginStep() }, 1500)
            } else {
                EventTracker.trackErrorEvent("email_reset_pwd_fail", data.msg ?: "unknown")
                // A null or empty server message falls back to the generic network error text. The
                // tracking call above substitutes "unknown" only for null.
                activity.showMessage(
                    data.msg?.ifEmpty { null } ?: activity.getString(R.string.network_error),
                    isError = true,
                )
            }
        }

        is NetworkResult.Error -> {
            activity.binding.btnResetSubmit.isEnabled = true
            EventTracker.trackErrorEvent("email_reset_pwd_fail", result.message)
            activity.showMessage(result.message, isError = true)
        }

        else -> activity.binding.btnResetSubmit.isEnabled = true
    }
}
