/*
 * Implements LoginManager.Provider as a singleton: init writes its arguments into shared
 * LoginConfig state, the two start methods open the email login and email binding screens, and the
 * marketing email is read from EmailLoginStore.
 */
package com.dallavik.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.android.core.login.LoginManager
import app.login.EmailLoginStore
import login.LoginConfig

object LoginManagerImpl : LoginManager.Provider {
    override fun init(
        deviceIdProvider: () -> Triple<String, String, String>,
        mainActivityClass: Class<out Activity>,
        callbacks: LoginManager.Callbacks?
    ) {
        LoginConfig.deviceIdProvider = deviceIdProvider
        LoginConfig.mainActivityClass = mainActivityClass
        LoginConfig.callbacks = callbacks
    }

    override fun startEmailLogin(context: Context) {
        val intent = Intent(context, EmailLoginActivity::class.java)
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context launches without it.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun startBindEmail(context: Context) {
        val intent = Intent(context, BindEmailActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun getMarketingEmail(context: Context): String? =
        EmailLoginStore.getMarketingEmail(context)

    /**
     * Not part of the Provider interface; it only sets the LoginConfig analytics flag.
     */
    fun setEmailBindTrackingEnabled(enabled: Boolean) {
        LoginConfig.analyticsEnabled = enabled
    }
}
