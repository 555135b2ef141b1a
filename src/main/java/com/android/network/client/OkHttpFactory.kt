package com.android.network.client

import com.android.log.LogManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Builds the OkHttp clients of [com.android.network.NetworkManager]. Unless [create] is told the
 * client is plain, each request carries the access token; a reply of HTTP 401, or a body whose
 * code is 401, refreshes the token once and retries the request with the new one.
 */
object OkHttpFactory {

    fun create(
        connectTimeout: Long,
        readTimeout: Long,
        writeTimeout: Long,
        tokenProvider: (() -> String?)? = null,
        tokenRefresher: (() -> String?)? = null,
        appVersionProvider: (() -> String?)? = null,
        packageNameProvider: (() -> String?)? = null,
        deviceIdProvider: (() -> String?)? = null,
        debug: Boolean = false,
        plain: Boolean = false,
        isSecondary: Boolean = false,
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
        builder.addInterceptor { chain ->
            // The secondary server gets the request as it is.
            val request = if (isSecondary) chain.request() else chain.request().newBuilder().apply {
                appVersionProvider?.invoke()?.let { header("App-Version", it) }
                packageNameProvider?.invoke()?.let { header("Package-Name", it) }
                deviceIdProvider?.invoke()?.let { header("Device-Id", it) }
            }.build()
            if (plain) return@addInterceptor chain.proceed(request)
            val response = chain.proceed(request.withToken(tokenProvider?.invoke()))
            if (!isUnauthorized(response)) return@addInterceptor response
            val token = tokenRefresher?.invoke() ?: return@addInterceptor response
            response.close()
            chain.proceed(request.withToken(token))
        }
        if (debug) {
            builder.addInterceptor { chain ->
                val response = chain.proceed(chain.request())
                LogManager.d("OkHttp", "${chain.request().method} ${chain.request().url} -> ${response.code}")
                response
            }
        }
        return builder.build()
    }

    private fun Request.withToken(token: String?): Request =
        if (token.isNullOrEmpty()) this else newBuilder().header("Authorization", "Bearer $token").build()

    /** HTTP 401, or a JSON body whose code is 401. */
    private fun isUnauthorized(response: Response): Boolean {
        if (response.code == 401) return true
        return try {
            JSONObject(response.peekBody(64 * 1024L).string()).optInt("code") == 401
        } catch (_: Exception) {
            false
        }
    }
}
