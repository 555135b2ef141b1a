/*
 * Checks that the client from OkHttpFactory.create retries a request once with a refreshed token
 * when the JSON body says code 401, even though the HTTP status is 200. A local HttpServer records
 * every Authorization header it receives into seen, so each test can compare the exact order of
 * tokens sent. The server is stopped after each test.
 */
package com.android.network

import com.android.network.client.OkHttpFactory
import com.sun.net.httpserver.HttpServer
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class OkHttpFactoryTest {
    private val seen = mutableListOf<String?>()
    /**
     * Port 0 lets the system pick a free port, which call reads back through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Answers {"code":401} unless the request carries the token "fresh".
        createContext("/") { ex ->
            val auth = ex.requestHeaders.getFirst("Authorization")
            // The header is recorded before the reply is built, so a retried request shows up as a
            // second entry.
            seen += auth
            val body = (if (auth == "Bearer fresh") """{"code":0}""" else """{"code":401}""").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        start()
    }

    @After fun stop() = server.stop(0)

    /**
     * The token provider always returns "stale", so only the refresher can produce the token that
     * earns code 0.
     */
    private fun call(refresher: () -> String?) = OkHttpFactory.create(5_000, 5_000, 5_000,
        tokenProvider = { "stale" }, tokenRefresher = refresher, deviceIdProvider = { "walk_1" })
        .newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/x").build()).execute().body!!.string()

    @Test
    fun unauthorisedReplyRefreshesTheTokenOnceAndRetries() {
        assertEquals("""{"code":0}""", call { "fresh" })
        assertEquals(listOf("Bearer stale", "Bearer fresh"), seen)
    }

    @Test
    fun failedRefreshHandsBackTheUnauthorisedReply() {
        // When the refresher yields null, no second request is sent and the original 401 body
        // reaches the caller.
        assertEquals("""{"code":401}""", call { null })
        assertEquals(listOf("Bearer stale"), seen)
    }
}
