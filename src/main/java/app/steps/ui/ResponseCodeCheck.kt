/*
 * Calls the rank list endpoint and turns the outcome into a short status string: a check with the
 * response code, or a cross with an error message or exception name.
 */
package app.steps.ui

import app.community.rankListCall
import com.android.network.NetworkResult

suspend fun responseCodeCheck(): String {
    return try {
        when (val result = NetworkResult.safeApiCall { rankListCall() }) {
            is NetworkResult.Success -> "✓ code=${result.data.code}"
            is NetworkResult.Error   -> "✗ ${result.message}"
            else -> "✗ null"
        }
    } catch (e: Exception) {
        "✗ ${e.javaClass.simpleName}: ${e.message}"
    }
}
