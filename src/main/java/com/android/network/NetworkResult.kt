package com.android.network

import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Canonical result type for network operations.
 *
 * ```kotlin
 * when (result) {
 *     is Success -> handleData(result.data)
 *     is Error -> handleError(result.code, result.message)
 *     Loading -> showSpinner()
 * }
 * ```
 */
sealed class NetworkResult<out T> {

    /**
     * Represents a successful network response.
     *
     * @property data The deserialized response payload.
     */
    data class Success<out T>(val data: T) : NetworkResult<T>()

    /**
     * Represents a network or API error.
     *
     * @property code HTTP status code or business error code.
     * @property message Human-readable error description.
     * @property exception The originating exception, if any.
     */
    data class Error(
        val code: Int = -1,
        val message: String,
        val exception: Throwable? = null
    ) : NetworkResult<Nothing>()

    /** Represents an in-flight request. */
    data object Loading : NetworkResult<Nothing>()

    val isSuccess: Boolean get() = this is Success
    val isError: Boolean get() = this is Error

    fun getOrNull(): T? = (this as? Success)?.data

    /**
     * Also falls back to default when a Success holds null, e.g. Success(null).getOrDefault(5)
     * gives 5.
     */
    fun getOrDefault(default: @UnsafeVariance T): T =
        (this as? Success)?.data ?: default

    /**
     * Error and Loading carry Nothing, so they pass through unchanged; transform runs only on
     * Success.
     */
    inline fun <R> map(transform: (T) -> R): NetworkResult<R> = when (this) {
        is Success -> Success(transform(data))
        is Error -> this
        Loading -> Loading
    }

    companion object {
        /**
         * Order matters: the specific exceptions must come before the final Exception catch, which
         * takes everything else.
         */
        suspend fun <T> safeApiCall(block: suspend () -> T): NetworkResult<T> =
            try {
                Success(block())
            } catch (e: ApiException) {
                // Business-level exception carrying its own code
                Error(code = e.code, message = e.message, exception = e)
            } catch (e: java.net.UnknownHostException) {
                // Network failures have no status code, so code keeps its default of -1.
                Error(message = "No internet connection", exception = e)
            } catch (e: java.net.SocketTimeoutException) {
                Error(message = "Request timed out", exception = e)
            } catch (e: HttpException) {
                val code = e.code()
                // An empty HTTP reason phrase becomes a message like "HTTP 404".
                val message = e.message()?.takeIf { it.isNotEmpty() } ?: "HTTP $code"
                Error(code = code, message = message, exception = e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Error(message = e.message.orEmpty().ifEmpty { "Unknown error" }, exception = e)
            }
    }
}
