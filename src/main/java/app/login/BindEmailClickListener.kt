/*
 * Handles the two buttons of the email-binding screen: action 0 just closes it, and any other
 * value validates the typed address and submits it in a coroutine. The result of
 * NetworkResult.safeApiCall picks one of four paths. A successful bind saves the email, may fire
 * the first-bind callback and closes with RESULT_OK. An "already bound" reply saves the email and
 * closes. A rejected reply or an Error stays on screen with a message. The submit button is
 * disabled while the request runs, which blocks repeat taps.
 */
package app.login

import android.app.Activity
import android.util.Patterns
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import com.android.core.login.LoginManager
import com.android.network.NetworkResult
import com.dallavik.login.BindEmailActivity
import com.dallavik.login.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginConfig

/**
 * action selects the behaviour: 0 closes the activity, and every other value runs the bind flow.
 */
internal class BindEmailClickListener(
    private val activity: BindEmailActivity,
    private val action: Int,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (action) {
            0 -> activity.finish()
            else -> {
                var email = activity.binding.etEmail.text.toString().trim()
                // The trimmed input must match the Android email pattern; for example "a@b" has no
                // dotted domain, so it fails and shows the error without any network call.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    activity.showMessage(activity.getString(R.string.error_invalid_email), true)
                    return
                }
                activity.binding.btnSubmit.isEnabled = false
                // Runs on the activity's lifecycleScope, so the request is cancelled if the
                // activity is destroyed before it returns.
                activity.lifecycleScope.launch {
                    val result = NetworkResult.safeApiCall { bindMarketingEmailCall(email) }
                    activity.binding.btnSubmit.isEnabled = true
                    when (result) {
                        is NetworkResult.Success -> {
                            val resp = result.data
                            if (resp.isSuccess()) {
                                if (LoginConfig.analyticsEnabled) {
                                    EventTracker.trackSimpleEvent("marketing_email_bind_success")
                                }
                                // Read before the save, so the first-bind check reflects whether
                                // an email was already saved before this bind; the
                                // onFirstEmailBind callback then runs on the IO dispatcher.
                                val alreadyHad = activity.hasSavedEmail
                                EmailLoginStore.saveMarketingEmail(activity.applicationContext, email)
                                if (!alreadyHad) {
                                    withContext(Dispatchers.IO) {
                                        LoginConfig.callbacks?.onFirstEmailBind()
                                    }
                                }
                                activity.showMessage(
                                    activity.getString(R.string.bind_email_success, LoginManager.emailBindReward),
                                    false
                                )
                                // Finishing is delayed by 1500 ms so the success message stays
                                // visible, and RESULT_OK tells the caller that the bind went
                                // through.
                                activity.binding.root.postDelayed(
                                    {
                                        activity.setResult(Activity.RESULT_OK)
                                        activity.finish()
                                    },
                                    1500
                                )
                            } else if (resp.msg?.contains("already bound") == true) {
                                if (LoginConfig.analyticsEnabled) {
                                    EventTracker.trackEventFull(
                                        "marketing_email_bind_success",
                                        null,
                                        mapOf("already_bound" to "true")
                                    )
                                }
                                EmailLoginStore.saveMarketingEmail(activity.applicationContext, email)
                                activity.showMessage(activity.getString(R.string.bind_email_already_bound), false)
                                activity.binding.root.postDelayed({ activity.finish() }, 1500)
                            } else {
                                if (LoginConfig.analyticsEnabled) {
                                    EventTracker.trackErrorEvent("marketing_email_bind_fail", resp.msg ?: "unknown")
                                }
                                activity.binding.btnSubmit.isEnabled = true
                                // A null or empty msg falls back to the generic network error
                                // text, so a reply with msg "" never shows a blank message.
                                activity.showMessage(resp.msg?.ifEmpty { null } ?: activity.getString(R.string.network_error), true)
                            }
                        }

                        is NetworkResult.Error -> {
                            if (LoginConfig.analyticsEnabled) {
                                EventTracker.trackErrorEvent("marketing_email_bind_fail", result.message)
                            }
                            activity.showMessage(result.message, true)
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
