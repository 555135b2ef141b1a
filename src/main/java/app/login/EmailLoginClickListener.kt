/*
 * Drives an email login screen that switches between a login step and a password-reset step inside
 * one activity. The action value chooses what a tap does: 0 goes back, 1 logs in, 2 opens the
 * reset step, 3 sends a reset code, and any other value submits the new password. Each network
 * action first validates its fields and disables its button. It then calls
 * NetworkResult.safeApiCall in a lifecycleScope coroutine and branches on three cases: Success
 * with isSuccess(), Success without it, and Error. activity.isResetStep is the shared state:
 * action 2 sets it, and action 0 reads it to decide between returning to the login step and
 * closing.
 */
package app.login

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import com.android.network.NetworkResult
import com.dallavik.login.EmailLoginActivity
import com.dallavik.login.EmailSendCodeRequest
import com.dallavik.login.R
import com.dallavik.login.ResetPasswordRequest
import kotlinx.coroutines.launch
import login.LoginConfig
import user.session.UserManager

internal class EmailLoginClickListener(
    private val activity: EmailLoginActivity,
    private val action: Int,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (action) {
            // Back from the reset step returns to the login step instead of closing the screen.
            0 -> {
                if (activity.isResetStep) {
                    activity.showLoginStep()
                } else {
                    activity.finish()
                }
            }
            1 -> {
                val email = activity.binding.etEmail.text.toString().trim()
                val password = activity.binding.etPassword.text.toString()
                // Both checks must pass before any request is made; because the check
                // short-circuits, the password is not validated once the email fails.
                if (!activity.validateEmail(email) || !activity.validatePassword(password)) {
                    return
                }
                activity.binding.btnLogin.isEnabled = false
                activity.lifecycleScope.launch {
                    // The first element of the pair returned by deviceIdProvider is sent with the
                    // login request.
                    val deviceId = LoginConfig.deviceIdProvider().first
                    val result = NetworkResult.safeApiCall { emailLoginCall(email, password, deviceId) }
                    activity.binding.btnLogin.isEnabled = true
                    when (result) {
                        is NetworkResult.Success -> {
                            val data = result.data.data
                            // A login counts only when the reply reports success and also carries
                            // data; a success flag with null data falls to the error branch.
                            if (result.data.isSuccess() && data != null) {
                                EventTracker.trackSimpleEvent("email_login_success")
                                UserManager.saveTokens(
                                    data.access_token,
                                    data.refresh_token,
                                    data.expires_in,
                                    data.refresh_token_expires_in,
                                    data.uuid,
                                    data.created_at
                                )
                                // The signed-in email is kept under "bound_email" in the
                                // "login_sp" preferences, and apply() writes it asynchronously.
                                val editor = activity.applicationContext
                                    .getSharedPreferences("login_sp", Context.MODE_PRIVATE)
                                    .edit()
                                editor.putString("bound_email", email)
                                editor.apply()
                                data.user_profile
                                LoginConfig.callbacks?.onEmailLoginSuccess(activity.applicationContext, email)
                                // NEW_TASK combined with CLEAR_TASK removes the login screens from
                                // the back stack, so the main activity becomes the only screen in
                                // the new task.
                                val intent = Intent(activity, LoginConfig.mainActivityClass)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                activity.startActivity(intent)
                                activity.finish()
                            } else {
                                EventTracker.trackErrorEvent("email_login_fail", result.data.msg ?: "unknown")
                                activity.showMessage(result.data.msg?.ifEmpty { null } ?: activity.getString(R.string.network_error), true)
                            }
                        }

                        is NetworkResult.Error -> {
                            // Failures reported as Error show their message unchanged.
                            EventTracker.trackErrorEvent("email_login_fail", result.message)
                            activity.showMessage(result.message, true)
                        }

                        else -> {}
                    }
                }
            }
            2 -> {
                val email = activity.binding.etEmail.text.toString().trim()
                // Switching to the reset step happens only on screen: it sets the flag that action
                // 0 reads, retitles the screen, swaps the two step layouts and hides the
                // forgot-password link. A typed login email is copied into the reset field, but an
                // empty one is not.
                activity.isResetStep = true
                activity.binding.tvTitle.text = activity.getString(R.string.title_reset_password)
                activity.binding.llLoginStep.visibility = android.view.View.GONE
                activity.binding.llResetStep.visibility = android.view.View.VISIBLE
                activity.binding.tvForgotPassword.visibility = android.view.View.GONE
                if (email.isNotEmpty()) {
                    activity.binding.etResetEmail.setText(email)
                }
            }
            3 -> {
                val email = activity.binding.etResetEmail.text.toString().trim()
                if (!activity.validateEmail(email)) {
                    return
                }
                activity.binding.btnResetGetCode.isEnabled = false
                EventTracker.trackSimpleEvent("email_reset_send_code")
                activity.lifecycleScope.launch {
                    // The request carries the email from the reset field together with the
                    // "reset_password" type.
                    when (val result = NetworkResult.safeApiCall {
                        EmailLoginStore.getApi().sendEmailCode(EmailSendCodeRequest(email, "reset_password"))
                    }) {
                        is NetworkResult.Success -> {
                            // On success the button is kept disabled and dimmed, and
                            // startCountdown is called; on either kind of failure the button is
                            // re-enabled so the user can retry.
                            if (result.data.isSuccess()) {
                                EventTracker.trackSimpleEvent("email_reset_code_success")
                                activity.binding.btnResetGetCode.apply {
                                    isEnabled = false
                                    setTextColor(0x44FFFFFF.toInt())
                                }
                                activity.showMessage(activity.getString(R.string.code_sent), false)
                                activity.startCountdown()
                            } else {
                                EventTracker.trackErrorEvent("email_reset_code_fail", result.data.msg ?: "unknown")
                                activity.binding.btnResetGetCode.isEnabled = true
                                activity.showMessage(result.data.msg?.ifEmpty { null } ?: activity.getString(R.string.network_error), true)
                            }
                        }

                        is NetworkResult.Error -> {
                            EventTracker.trackErrorEvent("email_reset_code_fail", result.message)
                            activity.binding.btnResetGetCode.isEnabled = true
                            activity.showMessage(result.message, true)
                        }

                        else -> {}
                    }
                }
            }
            else -> {
                val email = activity.binding.etResetEmail.text.toString().trim()
                val code = activity.binding.etResetCode.text.toString().trim()
                val newPassword = activity.binding.etNewPassword.text.toString()
                if (!activity.validateEmail(email)) {
                    return
                }
                // The code must be exactly six characters after trimming; "12345" and an empty
                // field both show error_code_empty.
                if (code.length != 6) {
                    activity.showMessage(activity.getString(R.string.error_code_empty), true)
                    return
                }
                if (!activity.validatePassword(newPassword)) {
                    return
                }
                // Email, code and password are checked in that order, and the button is disabled
                // only after all three checks pass.
                activity.binding.btnResetSubmit.isEnabled = false
                activity.lifecycleScope.launch {
                    when (val result = NetworkResult.safeApiCall {
                        EmailLoginStore.getApi().resetPassword(ResetPasswordRequest(email, code, newPassword))
                    }) {
                        is NetworkResult.Success -> {
                            if (result.data.isSuccess()) {
                                EventTracker.trackSimpleEvent("email_reset_password_success")
                                activity.showMessage(activity.getString(R.string.reset_success), false)
                                // After a successful reset, the login step returns after 1500 ms;
                                // the submit button is not re-enabled on this path.
                                activity.binding.root.postDelayed({ activity.showLoginStep() }, 1500)
                            } else {
                                EventTracker.trackErrorEvent("email_reset_password_fail", result.data.msg ?: "unknown")
                                activity.binding.btnResetSubmit.isEnabled = true
                                activity.showMessage(result.data.msg?.ifEmpty { null } ?: activity.getString(R.string.network_error), true)
                            }
                        }

                        is NetworkResult.Error -> {
                            EventTracker.trackErrorEvent("email_reset_password_fail", result.message)
                            activity.binding.btnResetSubmit.isEnabled = true
                            activity.showMessage(result.message, true)
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
