/*
 * Runs the AI health analysis request and exposes it as a NetworkResult.
 */
package app.community

import com.android.network.NetworkResult
import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.HealthRequest

suspend fun healthAnalysisCall(request: HealthRequest): Any? {
    val r = ApiServiceProvider.getApiService().getHealthAnalysisCoroutine(request)
    // Returns the response without inspecting its success flag or data.
    return r
}

/** The AI health analysis request (POST ai/health/analyze), as a NetworkResult. */
object HealthDataRepository {
    /**
     * Any exception from the call is left to safeApiCall.
     */
    suspend fun uploadHealthData(request: HealthRequest): NetworkResult<Any?> =
        NetworkResult.safeApiCall { healthAnalysisCall(request) }
}
