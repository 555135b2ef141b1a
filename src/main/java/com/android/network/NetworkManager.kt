/*
 * Stores the network configuration passed to init and turns it into three lazily built OkHttp
 * clients and three Retrofit instances, one for each pairing of base URL and client. Every lazy
 * property reads the stored fields only on its first access, so init must run before any client,
 * Retrofit or service is touched. Values passed to a later init never reach an instance that is
 * already built. The main and secondary Retrofit instances each check their base URL, and the
 * create functions hand typed Retrofit services to callers.
 */
package com.android.network

import com.android.network.client.OkHttpFactory
import com.android.network.client.RetrofitFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Singleton network layer manager.
 *
 * ## Initialization
 * Call [init] before creating any service.
 * `baseUrlMain` is required; the rest have defaults.
 *
 * ## Providers — all optional
 * | Provider                     | Passed to                                        |
 * |------------------------------|--------------------------------------------------|
 * | [tokenProvider]              | Authenticated client                             |
 * | [tokenRefresher]             | Authenticated client                             |
 * | [appVersionProvider]         | Authenticated and main plain client              |
 * | [packageNameProvider]        | Authenticated and main plain client              |
 * | [deviceIdProvider]           | Authenticated and main plain client              |
 *
 * ## Services — pick the right Retrofit
 * | Method                           | Use case                                  |
 * |----------------------------------|-------------------------------------------|
 * | [createMainService]              | Main base URL, authenticated client       |
 * | [createMainPlainService]         | Main base URL, client without auth tokens |
 * | [createSecondaryService]         | Secondary base URL, plain client          |
 */
object NetworkManager {

    /**
     * These defaults mirror the init defaults and only matter if a lazy property is read before
     * init.
     */
    private var tokenProvider: (() -> String?)? = null
    private var tokenRefresher: (() -> String?)? = null
    private var debug: Boolean = false
    private var baseUrlMain: String = ""
    private var baseUrlSecondary: String = ""
    private var connectTimeout: Long = 10_000
    private var readTimeout: Long = 15_000
    private var writeTimeout: Long = 15_000
    private var appVersionProvider: (() -> String?)? = null
    private var packageNameProvider: (() -> String?)? = null
    private var deviceIdProvider: (() -> String?)? = null

    /**
     * Only assigns fields and builds nothing; an empty baseUrlMain is accepted here and fails
     * later, when mainRetrofit or mainPlainRetrofit is first read.
     */
    fun init(
        tokenProvider: (() -> String?)? = null,
        tokenRefresher: (() -> String?)? = null,
        debug: Boolean = false,
        baseUrlMain: String,
        baseUrlSecondary: String = "",
        connectTimeout: Long = 10_000,
        readTimeout: Long = 15_000,
        writeTimeout: Long = 15_000,
        appVersionProvider: (() -> String?)? = null,
        packageNameProvider: (() -> String?)? = null,
        deviceIdProvider: (() -> String?)? = null,
    ) {
        this.tokenProvider = tokenProvider
        this.tokenRefresher = tokenRefresher
        this.debug = debug
        this.baseUrlMain = baseUrlMain
        this.baseUrlSecondary = baseUrlSecondary
        this.connectTimeout = connectTimeout
        this.readTimeout = readTimeout
        this.writeTimeout = writeTimeout
        this.appVersionProvider = appVersionProvider
        this.packageNameProvider = packageNameProvider
        this.deviceIdProvider = deviceIdProvider
    }

    /**
     * The only client given both token functions as well as the three header providers; it backs
     * mainRetrofit.
     */
    val authenticatedClient: OkHttpClient by lazy {
        OkHttpFactory.create(
            connectTimeout = connectTimeout,
            readTimeout = readTimeout,
            writeTimeout = writeTimeout,
            tokenProvider = tokenProvider,
            tokenRefresher = tokenRefresher,
            appVersionProvider = appVersionProvider,
            packageNameProvider = packageNameProvider,
            deviceIdProvider = deviceIdProvider,
            debug = debug,
        )
    }

    /**
     * Gets no providers at all, only the timeouts and debug; it backs secondaryRetrofit.
     */
    val plainClient: OkHttpClient by lazy {
        OkHttpFactory.create(
            connectTimeout = connectTimeout,
            readTimeout = readTimeout,
            writeTimeout = writeTimeout,
            plain = true,
            isSecondary = false,
            debug = debug,
        )
    }

    /**
     * Like plainClient but with the app version, package name and device id providers, still
     * without token functions; it backs mainPlainRetrofit.
     */
    private val mainPlainClient: OkHttpClient by lazy {
        OkHttpFactory.create(
            connectTimeout = connectTimeout,
            readTimeout = readTimeout,
            writeTimeout = writeTimeout,
            plain = true,
            isSecondary = false,
            appVersionProvider = appVersionProvider,
            packageNameProvider = packageNameProvider,
            deviceIdProvider = deviceIdProvider,
            debug = debug,
        )
    }

    val mainRetrofit: Retrofit by lazy {
        // Throws IllegalArgumentException on access when the URL is empty; a lazy initializer that
        // throws is not cached, so a later access after init retries it.
        require(baseUrlMain.isNotEmpty()) {
            "NetworkManager.init() must be called with baseUrlMain"
        }
        RetrofitFactory.create(baseUrlMain, authenticatedClient)
    }

    /**
     * baseUrlSecondary defaults to an empty string, so this throws unless init was given one.
     */
    val secondaryRetrofit: Retrofit by lazy {
        require(baseUrlSecondary.isNotEmpty()) {
            "NetworkManager.init() must be called with baseUrlSecondary"
        }
        RetrofitFactory.create(baseUrlSecondary, plainClient)
    }

    val mainPlainRetrofit: Retrofit by lazy {
        require(baseUrlMain.isNotEmpty()) {
            "NetworkManager.init() must be called with baseUrlMain"
        }
        RetrofitFactory.create(baseUrlMain, mainPlainClient)
    }

    /**
     * Inline reified functions resolve T at the call site; because public inline functions can
     * only touch public members, the Retrofit properties they read are public. Each call makes a
     * new service proxy.
     */
    inline fun <reified T> createMainService(): T = mainRetrofit.create(T::class.java)
    inline fun <reified T> createSecondaryService(): T = secondaryRetrofit.create(T::class.java)
    inline fun <reified T> createMainPlainService(): T = mainPlainRetrofit.create(T::class.java)
}
