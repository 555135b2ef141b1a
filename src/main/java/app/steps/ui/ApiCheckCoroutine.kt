/*
 * Runs one suspend API call through NetworkResult.safeApiCall and turns the outcome into a
 * one-line status string: ✓ with the response code on success, or ✗ with an error message.
 */
package app.steps.ui

import com.android.network.NetworkResult
import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.BaseResponse

internal object ApiCheckCoroutine {
    suspend fun check(): String {
        val result = try {
            NetworkResult.safeApiCall { ApiServiceProvider.getApiService().getAdCountCoroutine() }
        } catch (e: Exception) {
            return "✗ ${e.javaClass.simpleName}: ${e.message}"
        }
        return try {
            if (result is NetworkResult.Success<*>) {
                // A ClassCastException here falls to the outer catch and yields the same ✗ format.
                val response = result.data as BaseResponse<*>
                "✓ code=${response.code}"
            } else {
                "✗ ${(result as? NetworkResult.Error)?.message}"
            }
        } catch (e: Exception) {
            "✗ ${e.javaClass.simpleName}: ${e.message}"
        }
    }
}
