package com.android.core.login

import android.app.Activity
import android.content.Context

/**
 * Login/bind entry point. Delegates to a registered [Provider] via the service locator pattern.
 * [init] looks up the implementation by reflection when no provider is registered yet.
 *
 * Login methods:
 * - [startEmailLogin]: email login.
 * - [startBindEmail]: bind email.
 */
object LoginManager {

    private const val IMPL_CLASS = "com.dallavik.login.LoginManagerImpl"

    interface Provider {
        /**
         * The Triple from deviceIdProvider is passed through unchanged.
         */
        fun init(deviceIdProvider: () -> Triple<String, String, String>, mainActivityClass: Class<out Activity>, callbacks: Callbacks?)
        fun startEmailLogin(context: Context)
        fun startBindEmail(context: Context)
        fun getMarketingEmail(context: Context): String?
    }

    interface Callbacks {
        /** Called once when user first binds email. */
        suspend fun onFirstEmailBind()

        /** Called after email login success. */
        suspend fun onEmailLoginSuccess(context: Context, email: String)
    }

    /**
     * Null until registered or found by init; every forwarding call below is then a silent no-op.
     */
    private var provider: Provider? = null

    fun registerProvider(provider: Provider) {
        this.provider = provider
    }

    fun init(
        deviceIdProvider: () -> Triple<String, String, String>,
        mainActivityClass: Class<out Activity>,
        callbacks: Callbacks? = null
    ) {
        // A provider registered earlier takes precedence over the reflective lookup.
        if (provider == null) {
            try {
                // Reads the INSTANCE field of a Kotlin object; a missing class, missing field or
                // wrong type is swallowed and leaves provider null.
                val klass = Class.forName(IMPL_CLASS)
                val field = klass.getDeclaredField("INSTANCE")
                val instance = field.get(null) as Provider
                registerProvider(instance)
            } catch (_: Throwable) { }
        }
        provider?.init(deviceIdProvider, mainActivityClass, callbacks)
    }

    fun startEmailLogin(context: Context) {
        provider?.startEmailLogin(context)
    }

    fun startBindEmail(context: Context) {
        provider?.startBindEmail(context)
    }

    /**
     * Null when no provider is registered.
     */
    fun getMarketingEmail(context: Context): String? =
        provider?.getMarketingEmail(context)

    /** Reward for binding an email. */
    var emailBindReward: Int = 50
}
