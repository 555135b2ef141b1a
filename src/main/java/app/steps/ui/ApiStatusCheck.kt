/*
 * Probes the user-profile endpoint and turns the outcome into a one-line status string: a check
 * mark with the response code on success, or a cross with the error message otherwise.
 */
package app.steps.ui

import com.android.network.NetworkResult
import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.BaseResponse

class ApiStatusCheck {
    suspend fun run(): String {
        return try {
            val result = NetworkResult.safeApiCall { ApiServiceProvider.getApiService().getUserProfileCoroutine() }
            if (result is NetworkResult.Success) {
                // A Success whose data is not a BaseResponse throws here, and the catch reports it
                // by exception class name.
                val data = result.data as BaseResponse<*>
                "\u2713 code=${data.code}"
            } else {
                val err = result as? NetworkResult.Error
                "\u2717 ${err?.message}"
            }
        } catch (e: Exception) {
            "\u2717 ${e.javaClass.simpleName}: ${e.message}"
        }
    }
}
