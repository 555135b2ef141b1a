/*
 * Performs blocking HTTP requests on a copy of the shared plain client with per-call timeouts, and
 * turns any reply or exception into a NetworkResult. get only builds a GET request and hands it to
 * call, which does the work.
 */
package app.beneficiary

import com.android.network.NetworkManager
import com.android.network.NetworkResult
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** Blocking JSON calls with their own headers and timeouts (ms); [parse] reads a successful reply's body. */
object NetworkClient {
    fun <T> get(url: String, headers: Map<String, String>, connectTimeout: Long, readTimeout: Long, parse: (String) -> T): NetworkResult<T> =
        call(Request.Builder().url(url).get(), headers, connectTimeout, readTimeout, parse)

    private fun <T> call(builder: Request.Builder, headers: Map<String, String>, connectTimeout: Long, readTimeout: Long, parse: (String) -> T): NetworkResult<T> =
        try {
            headers.forEach { (name, value) -> builder.header(name, value) }
            // newBuilder keeps the plain client's settings and connection pool; only these two
            // timeouts differ.
            val client = NetworkManager.plainClient.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).readTimeout(readTimeout, TimeUnit.MILLISECONDS).build()
            client.newCall(builder.build()).execute().use { response ->
                val text = response.body?.string().orEmpty()
                // parse runs only on a 2xx reply; any other status keeps its code and drops the
                // body.
                if (response.isSuccessful) NetworkResult.Success(parse(text))
                else NetworkResult.Error(code = response.code, message = "HTTP ${response.code}")
            }
        } catch (e: Exception) {
            // Any failure, including one thrown by parse or by blocking on the main thread,
            // becomes an Error that keeps the exception; a null or empty message reads Unknown
            // error.
            NetworkResult.Error(message = e.message.orEmpty().ifEmpty { "Unknown error" }, exception = e)
        }
}
